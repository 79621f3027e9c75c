/*
 * Keeps a process-wide stack of activity names behind a lazily created singleton. Callers push a
 * name, read the top with currentActivity, and pop it again.
 */
package velnenix.com.flyy.model;

import java.util.Stack;

public class FlyyActivityManager {

    private static FlyyActivityManager instance;
    private Stack<String> activityStack = new Stack<>();

    public static FlyyActivityManager getActivityManager() {
        if (instance == null) {
            instance = new FlyyActivityManager();
        }
        return instance;
    }

    public String currentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.peek();
    }

    public void pushActivity(String name) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(name);
    }

    /**
     * Needs a prior push, because Stack.pop throws EmptyStackException on an empty stack.
     */
    public void popActivity() {
        activityStack.pop();
    }
}
