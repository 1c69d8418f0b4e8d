package com.jalvoza.alphabetslider;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media for tests: registers media with Robolectric, so that MediaPlayer.create works,
 * and records the raw sound of every player created.
 */
public final class Sounds {
    private static final List<DataSource> created = new ArrayList<>();

    private Sounds() {
    }

    /** Call before an activity is created. */
    public static void register() {
        created.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            created.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    /** What a player created by MediaPlayer.create(context, rawId) plays. */
    public static DataSource of(int rawId) {
        return DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + rawId);
    }

    /** The sounds of the players created so far, oldest first. */
    public static List<DataSource> created() {
        return created;
    }

    /** The sound of the last player created, or null. */
    public static DataSource last() {
        return created.isEmpty() ? null : created.get(created.size() - 1);
    }
}
