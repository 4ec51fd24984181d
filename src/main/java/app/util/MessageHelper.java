package app.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Runs shell commands, as root (su) or not, and waits for them to end. */
public final class MessageHelper {

    private MessageHelper() {}

    /** Returns the shell's exit code, -1 when it could not run. */
    public static int runCommands(boolean root, String... commands) {
        return run(new StringBuilder(), root, commands);
    }

    /** Returns what the commands printed, "" when the shell could not run. */
    public static String readOutput(boolean root, String... commands) {
        StringBuilder output = new StringBuilder();
        run(output, root, commands);
        return output.toString();
    }

    private static int run(StringBuilder output, boolean root, String... commands) {
        try {
            Process process = Runtime.getRuntime().exec(root ? "su" : "sh");
            // Standard error is read off on its own thread, so a full pipe never stops the shell.
            InputStream errors = process.getErrorStream();
            new Thread(() -> {
                try {
                    while (errors.read(new byte[8192]) != -1) ;
                } catch (IOException ignored) {
                }
            }).start();
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                out.writeBytes(command + "\n");
            }
            out.writeBytes("exit\n");
            out.close();
            if (output != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
