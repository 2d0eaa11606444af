/*
 * Converts by returning each value unchanged, null included, so the input's type and identity pass
 * through untouched.
 */
package com.pb.spectrum.platform.server.common.types.impl;

import com.g1.dcg.stage.type.TypeConverter;
import com.g1.dcg.stage.type.TypeConverterException;

import java.io.Serializable;

public class PassthroughTypeConverter implements TypeConverter
{
    public Serializable convert(Serializable value) throws TypeConverterException
    {
        return value;
    }

    // Stateless, so the same instance can be shared.
    @Override
    public PassthroughTypeConverter clone()
    {
        return this;
    }
}
