/*
 * Records the system log to a file through a root shell. logcat output goes to "<path>.tmp"; on
 * stop it is copied to the path and the temporary file is removed. All three methods are
 * synchronized on the class, so calls do not interleave, and each start first stops and finalises
 * the previous recording.
 */
package app.location;

import java.io.DataOutputStream;
import java.io.IOException;

import app.util.MessageHelper;

public final class LogcatRecorder {

  public static String logFile;

  /**
   * When no path has been set yet, logFile is null and startLogging ignores it, so nothing
   * happens.
   */
  public static synchronized void restartLogging() {
    startLogging(logFile);
  }

  public static Process shellProcess;

  /**
   * A blank path is ignored. The path is kept in logFile, which restartLogging and stopLogging
   * use.
   */
  public static synchronized void startLogging(String filePath) {
    if (filePath == null || filePath.trim().isEmpty()) {
      return;
    }

    String cmd = "logcat > " + filePath + ".tmp";
    DataOutputStream dos = null;
    try {
      // Stopping before logFile changes means the previous recording is copied to its own path,
      // not to the new one.
      stopLogging();
      logFile = filePath;
      shellProcess = Runtime.getRuntime().exec("su");
      dos = new DataOutputStream(shellProcess.getOutputStream());
      dos.write(cmd.getBytes());
      dos.writeBytes("\n");
      dos.flush();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      if (dos != null) {
        try {
          dos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static synchronized void stopLogging() {
    try {
      if (shellProcess != null) {
        shellProcess.destroy();
        shellProcess = null;
      }
      // logFile stays set after stopping, so restartLogging resumes at the same path.
      if (logFile != null) {
        MessageHelper.runCommands(false,
          "cp " + logFile + ".tmp " + logFile,
          "rm " + logFile + ".tmp");
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
