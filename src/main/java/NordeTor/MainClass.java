package NordeTor;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Locale;

class MainClass {
    static String OS = System.getProperty("os.name").toLowerCase();
    static boolean Windows = OS.contains("win");
    static boolean MacOS = OS.contains("mac");
    static boolean Linux = OS.contains("linux");

    public static void main(String[] args) {
        String Buildtype = "main";

        if (args.length >= 1) {
            Buildtype = switch (args[0].toLowerCase(Locale.ROOT)) {
                case "--lts" -> "LTS";
                case "--canary" -> "Canary";
                default -> "main";
            };
        }
        String OSCC = "";

        if (Linux) {
            OSCC = "Linux";
        } else if (MacOS) {
            OSCC = "MacOS";
        } else if (Windows) {
            OSCC = "Windows.exe";
        } else {
            System.out.printf("MabelHUB Doesn't Support Your OS! (%s).%n", OS);
            System.exit(1);
        }

        System.out.printf("Installing MabelHUB For %s (%s Channel)...%n", OSCC.replace(".exe", ""), Buildtype);

        String Link = String.format("%s/hub/%s/Update-%s", System.getProperty("update.server", "https://link.installer-host.example"), Buildtype, OSCC);
        String DownloadLocation = "";
        try {
            DownloadLocation = Files.createTempDirectory("Update-").toString();
        } catch (IOException IOE) {
            System.out.printf("Download Failed: %s.%n", IOE);
            System.exit(1);
        }
        String FullLocation = "";

        if (Linux) {
            FullLocation = String.format("%s/Update-Linux", DownloadLocation);
        } else if (MacOS) {
            FullLocation = String.format("%s/Update-MacOS", DownloadLocation);
        } else if (Windows) {
            FullLocation = String.format("%s\\Update-Windows.exe", DownloadLocation);
        }

        try {
            Download(Link, FullLocation);
        } catch (IOException IOE) {
            System.out.printf("Download Failed: %s.%n", IOE);
            System.exit(1);
        }

        if (!Windows) {
            new File(FullLocation).setExecutable(true, true);
        }
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(FullLocation);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
            processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
            processBuilder.start().waitFor();
        } catch (IOException | InterruptedException e) {
            System.out.printf("Launching Updater Failed: %s.%n", e);
            System.exit(1);
        }
    }

    static void Download(String link, String save) throws IOException {
        File OF = new File(save);
        if (OF.exists()) {
            OF.delete();
        }

        try (final var DownloadStream = URI.create(link).toURL().openStream()) {
            Files.copy(DownloadStream, OF.toPath());
        }
    }
}
