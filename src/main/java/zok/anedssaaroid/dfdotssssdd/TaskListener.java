package zok.anedssaaroid.dfdotssssdd;

// 任务监听器接口
public interface TaskListener {
    /**
     * Callbacks take no arguments; implementers keep whatever task state they need.
     */
    void onTaskCompleted();  // 任务完成时调用
    void onNewTask();        // 生成新任务时调用
    void onTaskStarted();    // 任务开始时调用
}
