package app.util;

import java.io.DataOutputStream;

/** Runs shell commands, as root (su) or not, and waits for them to end. */
public final class MessageHelper {

    private MessageHelper() {}

    /** Returns the shell's exit code, -1 when it could not run. */
    public static int runCommands(boolean root, String... commands) {
        try {
            Process process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                out.writeBytes(command + "\n");
            }
            out.writeBytes("exit\n");
            out.close();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
