/* Plain stand-in for the OpenJUMP host: names the task that was added or loaded. */
package org.openjump.core.model;

import com.vividsolutions.jump.workbench.model.Task;

public class TaskEvent {

    private Task task;

    public TaskEvent(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }
}
