// Stand-in for the stage API, which no registry serves.
package com.g1.dcg.stage.type;

import java.io.Serializable;

public interface TypeConverter
{
    Serializable convert(Serializable value) throws TypeConverterException;
}
