/*
 * A type converter factory that other factories can be registered with and unregistered from.
 */
package com.pb.spectrum.platform.server.common.types;

import com.g1.dcg.stage.type.TypeConverterFactory;

public interface TypeConverterFactoryManager extends TypeConverterFactory
{
    void register(TypeConverterFactory typeConverterFactory);

    void unregister(TypeConverterFactory typeConverterFactory);
}
