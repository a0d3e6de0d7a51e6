// Replacement for the root access check library, which no registry here serves: asks su for a
// shell that prints its user id, and reports root only when su runs and that id is 0.
package root.shell.access.check;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootAccessChecker {
    public static boolean hasRootAccess() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id -u"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String uid = reader.readLine();
            return process.waitFor() == 0 && "0".equals(uid == null ? null : uid.trim());
        } catch (IOException | InterruptedException e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
