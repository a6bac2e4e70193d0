package com.mivaro.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.common.StartupConfig;
import com.mivaro.sports.modulepublic.bean.StartupResult;

import com.mivaro.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The stand-in server over a copy of examples/live-hall, with today's and tomorrow's dates put in for its fixed days. */
public final class HallData {

    /** Server time in the example: 10:00 of its day (UTC). */
    private static final String EXAMPLE_TIME = "1797242400000";
    public final File folder;
    public final StubServer server;

    public HallData(File folder) throws IOException {
        this.folder = folder;
        Path from = Paths.get("examples/live-hall");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(p)) {
                    put(from.relativize(p).toString(), toToday(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
                }
            }
        }
        server = new StubServer(folder).start(0);
        System.setProperty("sports.server", server.base());
    }

    /**
     * The example's text with its days from the 14th to the 16th moved to today and the two days after (in one pass, so a
     * moved day is not moved again), and today's server time in place of its fixed one.
     */
    public static String toToday(String body) {
        Matcher day = Pattern.compile("2026(-?)12-?(1[4-6])").matcher(body);
        StringBuffer moved = new StringBuffer();
        while (day.find()) {
            day.appendReplacement(moved, day(Integer.parseInt(day.group(2)) - 14, day.group(1).isEmpty() ? "yyyyMMdd" : "yyyy-MM-dd"));
        }
        return day.appendTail(moved).toString().replace(EXAMPLE_TIME, String.valueOf(todayAtTen()));
    }

    public static String today(String pattern) {
        return day(0, pattern);
    }

    /** The day so many days from today, e.g. day(1, "yyyy-MM-dd") for tomorrow. */
    public static String day(int fromToday, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + fromToday * 24L * 3600 * 1000));
    }

    private static long todayAtTen() {
        long day = 24L * 3600 * 1000;
        return System.currentTimeMillis() / day * day + 10L * 3600 * 1000;
    }

    /** Writes (or replaces) the body the server answers for host/path[?query]. */
    public void put(String path, String body) throws IOException {
        File f = new File(folder, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until no new request has come for a while. */
    public void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 5 && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int now = server.received().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
    }

    /** The requests so far, one "METHOD /host/path?query" a line. */
    public String requests() {
        StringBuilder sb = new StringBuilder();
        for (StubServer.Received r : server.received()) {
            sb.append(r.method).append(' ').append(r.uri).append('\n');
        }
        return sb.toString();
    }

    /** The extras the host app starts the hall with: its start-up result (title colours of the hall's skin) and layout mode 1. */
    public static Intent hostLaunch() {
        StartupResult startup = new StartupResult();
        startup.data = new StartupResult.StartupEntity();
        startup.data.uiSkin = new StartupResult.UiSkinB();
        startup.data.uiSkin.topTitleColor = new StartupResult.TopTitleColor();
        startup.data.uiSkin.topTitleColor.selectedColor = "#FFFFFF";
        startup.data.uiSkin.topTitleColor.unselectColor = "#CCFFFFFF";
        return new Intent().putExtra("startupResult", startup).putExtra("activityType", 1);
    }

    public void stop() {
        StartupConfig.startupEntity = null;
        StartupConfig.setLayoutMode(0);
        System.clearProperty("sports.server");
        server.stop();
    }
}
