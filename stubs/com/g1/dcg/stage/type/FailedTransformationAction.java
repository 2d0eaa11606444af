// Stand-in for the stage API, which no registry serves.
package com.g1.dcg.stage.type;

public enum FailedTransformationAction
{
    FailDataflow
}
