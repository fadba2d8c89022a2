/*
 * Plays generated background music on its own thread. The constructor sets the MidiPlayer volume
 * from the stored MUSIC_VOLUME setting, creates an AmbientGenerator with a fresh seed that feeds
 * that player, starts the music thread and registers for volume-change events. The thread
 * repeatedly updates the player and steps the generator by a fixed 1/60 s, sleeping 16 ms between
 * passes.
 */
package com.daltevex.frutiverse.client.service.defaultimpl;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.service.MusicService;
import com.daltevex.frutiverse.client.ui.event.MusicVolumeChange;
import com.daltevex.gamecore.context.ContextThread;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.music.generator.AmbientGenerator;
import com.daltevex.music.generator.CellularMusicGenerator;
import com.daltevex.music.midi.MidiPlayer;

import org.greenrobot.eventbus.Subscribe;

/**
 * Default implementation of {@link MusicService}.
 */
public class DefaultMusicService implements MusicService {

    private final Logger log = LoggerUtil.getGameLogger();

    private final ClientConfigService configService;
    private final EventBusService eventBusService;

    private final MusicThread thread;

    private MidiPlayer midiPlayer;
    private CellularMusicGenerator generator;

    public DefaultMusicService(ClientConfigService configService, EventBusService eventBusService) {
        this.configService = configService;
        this.eventBusService = eventBusService;

        midiPlayer = new MidiPlayer();
        midiPlayer.setVolume(configService.getInteger(ClientConfigService.Attributes.MUSIC_VOLUME));

        generator = new AmbientGenerator(RandomGenerator.createSeed(), midiPlayer);

        thread = new MusicThread();
        thread.start();

        eventBusService.register(this);
    }

    @Subscribe
    public void onMusicVolumeChange(MusicVolumeChange change) {
        // Only the player's volume changes here; the stored setting is not written.
        midiPlayer.setVolume(change.getVolume());
    }

    private class MusicThread extends ContextThread {

        private final float timeStep = 1f / 60f;

        public MusicThread() {
            setName("MusicThread-" + getId());
        }

        @Override
        public synchronized void start() {
            log.info("Starting MusicThread");
            super.start();
        }

        @Override
        public void run() {
            // The loop ends when the thread is interrupted, either through the interrupt check or
            // through sleep throwing InterruptedException.
            while (!interrupted()) {
                try {
                    midiPlayer.update(timeStep);
                    generator.step(timeStep);
                    // Each pass advances music time by 1/60 s (about 16.7 ms) but takes at least
                    // 16 ms plus the work, so music time tracks real time only approximately.
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
