/*
 * Declares Pipeline with a nested Step and a separate Stage, both empty interfaces.
 */
package workflow

class Pipeline {
    interface Step
}

interface Stage
