/*
 * Empty response type for a finished task execution; adds no fields.
 */
package com.welvolin.continuity.server.deployment.message;

public class TaskExecutionFinishedResponse extends Response {

}
