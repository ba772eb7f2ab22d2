/*
 * Names one reporting run, such as PUSH_MIVOLIA, so its log lines can be told apart.
 */
package MIVOLIA;

public class Task {

    public String name;

    public Task(String name) {
        this.name = name;
    }
}
