/* Plain stand-in for the OpenJUMP host: told when a task is added or a project is loaded. */
package org.openjump.core.model;

public interface TaskListener {

    void taskAdded(TaskEvent e);

    void taskLoaded(TaskEvent e);
}
