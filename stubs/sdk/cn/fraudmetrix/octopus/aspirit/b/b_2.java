/*
 * Stand-in for part of the data-authorisation SDK (package cn.fraudmetrix.octopus, names kept as
 * the app calls them), which no registry serves: see a_2. This is the SDK's task callback.
 */
package cn.fraudmetrix.octopus.aspirit.b;

/**
 * Result of one authorisation flow, on the main thread.
 */
public interface b_2 {
    /**
     * @param code   0 on success, anything else on failure
     * @param taskId the task id to hand to the app's server on success, else null
     */
    void a(int code, String taskId);
}
