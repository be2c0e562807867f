package com.widget.subtitle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Shows the line of an SRT subtitle file that matches the bound player's position.
 */
public class SimpleSubtitleView extends TextView {
    public static final class Subtitle {
        public final long start;
        public final long end;
        public final String text;

        public Subtitle(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})");

    public List<Subtitle> subtitles = new ArrayList<>();
    public String lang;
    public IMediaPlayer player;
    public Subtitle current;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if(player == null) {
                return;
            }
            long pos = player.getCurrentPosition();
            Subtitle found = null;
            for(Subtitle subtitle : subtitles) {
                if(pos >= subtitle.start && pos < subtitle.end) {
                    found = subtitle;
                    break;
                }
            }
            if(found != current) {
                onSubtitleChanged(found);
            }
            postDelayed(this, 200);
        }
    };

    public SimpleSubtitleView(Context context) {
        super(context);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToMediaPlayer(IMediaPlayer player) {
        this.player = player;
        start();
    }

    /** Reads the SRT file at path; a path with no readable file leaves no subtitles. */
    public void setSubtitlePath(String path, String lang) {
        this.lang = lang;
        List<Subtitle> list = new ArrayList<>();
        if(path != null && new File(path).isFile()) {
            try(BufferedReader reader = new BufferedReader(new FileReader(path))) {
                String line;
                Matcher cueTime = null;
                StringBuilder text = new StringBuilder();
                while((line = reader.readLine()) != null) {
                    Matcher time = TIME.matcher(line);
                    if(time.find()) {
                        cueTime = time;
                        text.setLength(0);
                    } else if(line.trim().isEmpty()) {
                        if(cueTime != null) {
                            list.add(new Subtitle(millis(cueTime, 1), millis(cueTime, 5), text.toString()));
                        }
                        cueTime = null;
                    } else if(cueTime != null) {
                        text.append(text.length() > 0 ? "\n" : "").append(line);
                    }
                }
                if(cueTime != null) {
                    list.add(new Subtitle(millis(cueTime, 1), millis(cueTime, 5), text.toString()));
                }
            } catch(IOException e) {
                list.clear();
            }
        }
        subtitles = list;
        onSubtitleChanged(null);
        start();
    }

    private static long millis(Matcher time, int group) {
        return ((Long.parseLong(time.group(group)) * 60 + Long.parseLong(time.group(group + 1))) * 60
                + Long.parseLong(time.group(group + 2))) * 1000 + Long.parseLong(time.group(group + 3));
    }

    public void onSubtitleChanged(Subtitle subtitle) {
        current = subtitle;
        setText(subtitle == null ? "" : subtitle.text);
    }

    private void start() {
        removeCallbacks(ticker);
        if(player != null && !subtitles.isEmpty()) {
            post(ticker);
        }
    }

    public void stop() {
        removeCallbacks(ticker);
    }

    public void destroy() {
        stop();
        player = null;
        subtitles = new ArrayList<>();
        onSubtitleChanged(null);
    }
}
