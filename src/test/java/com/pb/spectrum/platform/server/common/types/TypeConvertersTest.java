/*
 * Checks how type converter factories are wired and looked up. Loading type-converters.xml must
 * give a TypeConverterFactoryManager and a TypeConverterFactoryPostProcessor. The tests check that
 * a TypeConverterFactories bean's factories are registered at startup and dropped on close. They
 * also cover lookup order, duplicate registration, the error for a pair nothing handles, and
 * PassthroughTypeConverter's identity behaviour.
 */
package com.pb.spectrum.platform.server.common.types;

import com.g1.dcg.stage.TypeConverterFactories;
import com.g1.dcg.stage.type.FailedTransformationAction;
import com.g1.dcg.stage.type.TypeConverterException;
import com.g1.dcg.stage.type.TypeConverterFactory;
import com.pb.spectrum.platform.server.common.types.impl.PassthroughTypeConverter;

import org.junit.Test;
import org.mockito.InOrder;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.support.GenericXmlApplicationContext;

import java.util.List;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class TypeConvertersTest
{
    /**
     * JUnit builds a new test instance per method, so each test gets its own fresh context.
     */
    private final GenericXmlApplicationContext context = new GenericXmlApplicationContext();

    /**
     * Refreshes the context, so any extra bean must be registered before this call.
     */
    private TypeConverterFactoryManager start()
    {
        context.load("classpath:type-converters.xml");
        context.refresh();
        return context.getBean(TypeConverterFactoryManager.class);
    }

    /**
     * Only String to String answers true; other pairs get Mockito's default false, and create
     * returns null.
     */
    private static TypeConverterFactory factory() throws Exception
    {
        TypeConverterFactory factory = mock(TypeConverterFactory.class);
        when(factory.canConvert(String.class, String.class)).thenReturn(true);
        return factory;
    }

    @Test
    public void postProcessorRegistersFactoriesWhileTheirBeanLives() throws Exception
    {
        List<TypeConverterFactory> factories = List.of(factory());
        // The extra InitializingBean lets the test check that factories are read before the bean's
        // afterPropertiesSet runs.
        TypeConverterFactories bean = mock(TypeConverterFactories.class, withSettings().extraInterfaces(InitializingBean.class));
        when(bean.getTypeConverterFactories()).thenReturn(factories);
        context.registerBean(TypeConverterFactories.class, () -> bean);
        TypeConverterFactoryManager manager = start();
        assertTrue(manager.canConvert(String.class, String.class));
        InOrder order = inOrder(bean);
        order.verify(bean).getTypeConverterFactories();
        order.verify((InitializingBean) bean).afterPropertiesSet();
        // A plain object comes back unchanged and is not marked for destruction, so the processor
        // acts only on factory beans.
        Object other = new Object();
        TypeConverterFactoryPostProcessor processor = context.getBean(TypeConverterFactoryPostProcessor.class);
        assertSame(other, processor.postProcessBeforeInitialization(other, "other"));
        assertFalse(processor.requiresDestruction(other));
        // Closing destroys the bean, and its factory must then stop answering.
        context.close();
        assertFalse(manager.canConvert(String.class, String.class));
    }

    @Test
    public void managerHandsRequestsToTheFirstFactoryThatCanConvert() throws Exception
    {
        TypeConverterFactoryManager manager = start();
        TypeConverterFactory first = factory();
        TypeConverterFactory second = factory();
        // first is registered twice and unregistered once, yet below it still handles the request
        // ahead of second.
        manager.register(first);
        manager.register(first);
        manager.register(second);
        manager.unregister(first);
        manager.create(String.class, String.class);
        // The two-argument request is forwarded as the six-argument create with FailDataflow and
        // nulls.
        verify(first).create(String.class, String.class, FailedTransformationAction.FailDataflow, null, null, null);
        // second is never even asked canConvert, so the search stops at the first match.
        verifyNoInteractions(second);
        assertFalse(manager.canConvert(String.class, Integer.class));
        try
        {
            // No registered factory accepts String to Integer, so create must throw with a message
            // ending in the target class name.
            manager.create(String.class, Integer.class);
            fail();
        }
        catch (TypeConverterException e)
        {
            assertTrue(e.getMessage().endsWith("java.lang.Integer"));
        }
    }

    @Test
    public void passthroughReturnsItsInputAndItself() throws Exception
    {
        PassthroughTypeConverter converter = new PassthroughTypeConverter();
        // Passthrough returns the very same instance, passes null through, and clone returns the
        // converter itself.
        assertSame("value", converter.convert("value"));
        assertNull(converter.convert(null));
        assertSame(converter, converter.clone());
    }
}
