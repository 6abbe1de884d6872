/*
 * Applies the Java plugin, registers GenerateEnumVisitorsTask, adds the task's destination to the
 * main Java sources and makes compileJava depend on the task.
 */
package me.alvetec.enumvisitor;

import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.plugins.JavaPlugin;
import org.gradle.api.tasks.SourceSetContainer;

public final class EnumVisitorPlugin implements Plugin<Project> {

  public static final String GENERATE_ENUM_VISITOR_TASK_NAME = "generateEnumVisitors";

  @Override
  public void apply(Project target) {
    // This must come first, because the SourceSetContainer extension and the compileJava task
    // looked up below exist only once the Java plugin is applied.
    target.getPlugins().apply(JavaPlugin.class);

    var tasks = target.getTasks();
    // Calling get() creates the task now, so its destination can be passed to srcDir.
    var ourPluginTask = tasks.register(GENERATE_ENUM_VISITOR_TASK_NAME, GenerateEnumVisitorsTask.class)
        .get();

    var sourceSets = target.getExtensions().getByType(SourceSetContainer.class);
    sourceSets.named("main", sourceSet -> {
      sourceSet.getJava()
          .srcDir(ourPluginTask.getDestination());
    });

    tasks.named(JavaPlugin.COMPILE_JAVA_TASK_NAME, task -> {
      task.dependsOn(ourPluginTask);
    });

  }

}
