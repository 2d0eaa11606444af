/*
 * Acts as one converter factory backed by a list of registered factories, consulted in
 * registration order. create hands the failure action, locale, default value and options over
 * unchanged, so a later factory is used only when no earlier one accepts the class pair.
 * canConvert reports whether any registered factory would accept it. register and unregister edit
 * the list that both lookups read.
 */
package com.pb.spectrum.platform.server.common.types.impl;

import com.g1.dcg.stage.type.FailedTransformationAction;
import com.g1.dcg.stage.type.TypeConverter;
import com.g1.dcg.stage.type.TypeConverterException;
import com.g1.dcg.stage.type.TypeConverterFactory;
import com.pb.spectrum.platform.server.common.types.TypeConverterFactoryManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public class TypeConverterFactoryManagerImpl implements TypeConverterFactoryManager
{
    /**
     * Duplicates are kept; each unregister call drops one matching entry, so a factory registered
     * twice needs two unregisters.
     */
    private Collection<TypeConverterFactory> typeConverterFactories = new ArrayList<TypeConverterFactory>();

    public void register(TypeConverterFactory typeConverterFactory)
    {
        typeConverterFactories.add(typeConverterFactory);
    }

    public void unregister(TypeConverterFactory typeConverterFactory)
    {
        typeConverterFactories.remove(typeConverterFactory);
    }

    public TypeConverter create(Class<?> fromTypeClass, Class<?> toTypeClass) throws TypeConverterException
    {
        // This short form fails the dataflow on a failed conversion and passes no locale, default
        // value or options.
        return create(fromTypeClass, toTypeClass, FailedTransformationAction.FailDataflow, null, null, null);
    }

    // Delegates to the first registered factory that can handle the conversion.
    public TypeConverter create(Class<?> fromTypeClass, Class<?> toTypeClass, FailedTransformationAction action,
                                Locale locale, String defaultValue, Map<String, Serializable> options) throws TypeConverterException
    {
        for (TypeConverterFactory typeConverterFactory : typeConverterFactories)
        {
            if (typeConverterFactory.canConvert(fromTypeClass, toTypeClass))
            {
                return typeConverterFactory.create(fromTypeClass, toTypeClass, action,
                        locale, defaultValue, options);
            }
        }
        // This is also reached when nothing is registered, and the message names only the target
        // type.
        throw new TypeConverterException("Unable to find type converter for 'to type': "+toTypeClass.getName());
    }

    public boolean canConvert(Class fromClass, Class toClass) throws TypeConverterException
    {
        for (TypeConverterFactory typeConverterFactory : typeConverterFactories)
        {
            if (typeConverterFactory.canConvert(fromClass, toClass))
            {
                return true;
            }
        }
        return false;
    }
}
