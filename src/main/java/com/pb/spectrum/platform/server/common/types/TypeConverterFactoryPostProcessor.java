/*
 * Ties the Spring bean lifecycle to a shared TypeConverterFactoryManager: as the container creates
 * and destroys beans, each bean holding converter factories has them added to or removed from the
 * manager. Other beans pass through unchanged. Registration happens in the before-initialization
 * hook, so the factories reach the manager before the bean's own init callbacks run.
 */
package com.pb.spectrum.platform.server.common.types;

import com.g1.dcg.stage.TypeConverterFactories;
import com.g1.dcg.stage.type.TypeConverterFactory;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.DestructionAwareBeanPostProcessor;

/**
 * Registers the factories of every {@link TypeConverterFactories} bean with the manager
 * and unregisters them again when the bean is destroyed.
 */
public class TypeConverterFactoryPostProcessor implements DestructionAwareBeanPostProcessor
{
    /**
     * The shared registry that receives every factory, supplied once through the constructor.
     */
    private TypeConverterFactoryManager typeConverterFactoryManager;

    public TypeConverterFactoryPostProcessor(TypeConverterFactoryManager typeConverterFactoryManager)
    {
        this.typeConverterFactoryManager = typeConverterFactoryManager;
    }

    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException
    {
        if (!(bean instanceof TypeConverterFactories))
        {
            return bean;
        }
        TypeConverterFactories factories = (TypeConverterFactories) bean;
        for (TypeConverterFactory typeConverterFactory : factories.getTypeConverterFactories())
        {
            typeConverterFactoryManager.register(typeConverterFactory);
        }
        return bean;
    }

    /**
     * There is nothing to do after initialization, so the bean is returned as is.
     */
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException
    {
        return bean;
    }

    public void postProcessBeforeDestruction(Object bean, String beanName) throws BeansException
    {
        if (!(bean instanceof TypeConverterFactories))
        {
            return;
        }
        TypeConverterFactories factories = (TypeConverterFactories) bean;
        // The list is read again at destruction, so the bean must return the same factory
        // instances it gave at registration for the removals to match.
        for (TypeConverterFactory typeConverterFactory : factories.getTypeConverterFactories())
        {
            typeConverterFactoryManager.unregister(typeConverterFactory);
        }
    }

    /**
     * Spring calls postProcessBeforeDestruction only for beans this returns true for, so plain
     * beans skip it.
     */
    public boolean requiresDestruction(Object bean)
    {
        return bean instanceof TypeConverterFactories;
    }
}
