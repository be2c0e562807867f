package com.vallarex;

import com.android.blast.tv.ex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of the settings page; name is the string resource of its label.
 */
public class Settings {
    public int name;

    public Settings() {
    }

    private Settings(int name) {
        this.name = name;
    }

    /**
     * The tiles in page order. The start-up tile comes first: SettingsTask relabels child 0 with
     * its on/off state.
     */
    public List<Settings> data() {
        List<Settings> list = new ArrayList<>();
        list.add(new Settings(R.string.start_live_streaming));
        list.add(new Settings(R.string.accredit));
        list.add(new Settings(R.string.version_information));
        list.add(new Settings(R.string.upgrades));
        return list;
    }
}
