// Stand-in for the stage API, which no registry serves.
package com.g1.dcg.stage;

import com.g1.dcg.stage.type.TypeConverterFactory;

import java.util.Collection;

public interface TypeConverterFactories
{
    Collection<TypeConverterFactory> getTypeConverterFactories();
}
