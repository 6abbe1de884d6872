/*
 * Finds the first enum in each source file and writes a generic visitor interface for it, with one
 * visit method per constant and a default switch that dispatches to them. Files with no
 * package-and-enum match are skipped.
 */
package me.alvetec.enumvisitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;
import org.gradle.api.tasks.OutputDirectory;
import org.gradle.api.tasks.SourceTask;
import org.gradle.api.tasks.TaskAction;

public class GenerateEnumVisitorsTask extends SourceTask {

  /**
   * Group 1 captures the package, group 2 the enum name, and group 3 the constant list up to the
   * first semicolon or closing brace.
   */
  private static final Pattern ENUM = Pattern.compile(
      "(?ms)^package ([\\w.]+);.*?^(?:public )?enum (\\w+)[^{]*\\{\\s*(\\w[^;}]*)");

  public GenerateEnumVisitorsTask() {
    setSource("src/main/java");
  }

  @OutputDirectory
  public File getDestination() {
    return getProject().file("build/generated/sources/enumVisitors");
  }

  @TaskAction
  public void generate() throws IOException {
    for (var file : getSource()) {
      var matcher = ENUM.matcher(Files.readString(file.toPath()));
      if (!matcher.find()) {
        continue;
      }
      var name = matcher.group(2);
      var methods = "";
      var cases = "";
      // Removes constructor arguments and whitespace, so "RED(1), GREEN" becomes "RED,GREEN",
      // which gives visitRED and visitGREEN.
      for (var constant : matcher.group(3).replaceAll("\\([^)]*\\)|\\s", "").split(",")) {
        methods += "  R visit" + constant + "();\n";
        cases += "      case " + constant + " -> visit" + constant + "();\n";
      }
      // Names the file after the enum, so Color becomes ColorVisitor.java.
      Files.writeString(new File(getDestination(), name + "Visitor.java").toPath(),
          "package " + matcher.group(1) + ";\n\npublic interface " + name + "Visitor<R> {\n"
              + methods + "\n  default R visit(" + name + " value) {\n    return switch (value) {\n"
              + cases + "    };\n  }\n}\n");
    }
  }

}
