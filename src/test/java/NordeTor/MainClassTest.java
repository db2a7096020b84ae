/*
 * Launches the compiled main class in a child JVM, with update.server pointed at a local
 * directory, and checks its combined output and exit code. A known channel flag should install
 * that channel's updater, an unrecognised flag should fall back to main, and a server with no
 * updater should report a failed download.
 */
package NordeTor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class MainClassTest {
    /**
     * Expected start of the copy path printed by the updater, built from java.io.tmpdir so it
     * matches on any platform.
     */
    static final String TEMP_COPY = Path.of(System.getProperty("java.io.tmpdir"), "Update-").toString();

    static String run(String server, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes", "-Dupdate.server=file:" + Path.of(server).toAbsolutePath(), "NordeTor.MainClass"));
        command.addAll(List.of(args));
        // Merging stderr into stdout lets one read capture all output before waitFor.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // The exit code is appended so tests can check it with endsWith, such as "exit 0".
        return output + "exit " + process.waitFor();
    }

    @Test
    void installsChannelUpdaterAndFallsBackToMain() throws Exception {
        String canary = run("stubs", "--canary");
        assertTrue(canary.contains("(Canary Channel)") && canary.contains("Canary updater stand-in ran: " + TEMP_COPY)
                && canary.endsWith("exit 0"), canary);
        // --beta is an unknown channel, so main is expected.
        String unknown = run("stubs", "--beta");
        assertTrue(unknown.contains("(main Channel)") && unknown.contains("main updater stand-in ran: " + TEMP_COPY)
                && unknown.endsWith("exit 0"), unknown);
    }

    @Test
    void missingUpdaterFailsDownload() throws Exception {
        String output = run("stubs/absent");
        assertTrue(output.contains("Download Failed: ") && output.endsWith("exit 1"), output);
    }
}
