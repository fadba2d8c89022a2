/*
 * Drives AmbientGenerator through a RecordingPlayer, a real MidiPlayer subclass, for 12 s of 60
 * fps frames, then runs the player alone for 3 s. The test checks which channels were used, in how
 * many frames notes started, that many notes ended during play, and that nothing is still sounding
 * at the end. RecordingPlayer counts note-ons as they pass to the real player, and counts
 * note-offs by checking after each update which tracked notes the player no longer reports.
 */
package com.daltevex.music.generator;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.daltevex.gamecore.FakeGl;
import com.daltevex.music.midi.MidiPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The generator drives a real MidiPlayer (synthesizer opened through the sound device, e.g. ALSA's
 * null device) the way MusicPlayerViewer and DefaultMusicService join them: player update, then
 * generator step, every frame.
 */
public class AmbientGeneratorTest {

    /**
     * The application is kept so tearDown can exit it.
     */
    private HeadlessApplication app;

    /**
     * Records every note the generator switches on, and sees a note switched off when the player
     * no longer reports it as sounding after an update.
     */
    private static class RecordingPlayer extends MidiPlayer {
        /**
         * Holds the (channel, note) pairs switched on and not yet seen off. A repeated note-on for
         * a pair already held adds nothing, so offs can stay below ons.
         */
        final Set<List<Integer>> sounding = new HashSet<>();
        final Set<Integer> channels = new HashSet<>();
        /**
         * Holds frame numbers, so it counts distinct frames that started notes, not the notes
         * themselves.
         */
        final Set<Integer> framesWithNoteOn = new HashSet<>();
        int frame;
        int ons;
        int offs;

        @Override
        public void noteOn(int channel, int note, int velocity, float duration) {
            super.noteOn(channel, note, velocity, duration);
            ons++;
            channels.add(channel);
            framesWithNoteOn.add(frame);
            sounding.add(Arrays.asList(channel, note));
        }

        @Override
        public void update(float dt) {
            super.update(dt);
            frame++;
            // The size before minus the size after gives the notes that ended in this update. For
            // example, 5 sounding notes with 2 ended add 5 then subtract 3, a net of 2.
            offs += sounding.size();
            sounding.removeIf(n -> !isNoteOn(n.get(0), n.get(1)));
            offs -= sounding.size();
        }
    }

    @Before
    public void setUp() {
        // FakeGl is installed after the application exists, because the headless backend leaves GL
        // unset.
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration());
        // The generator builds a ShapeRenderer, whose shader needs a GL that reports success.
        Gdx.gl = Gdx.gl20 = FakeGl.create();
    }

    @After
    public void tearDown() {
        app.exit();
    }

    @Test(timeout = 30000)
    public void notesAreSwitchedOnAndOffAsTheAutomatonSteps() {
        RecordingPlayer player = new RecordingPlayer();
        AmbientGenerator generator = new AmbientGenerator(1L, player);
        // One frame at 60 fps.
        float dt = 1f / 60f;

        // 12 s of music: the automaton steps every 50 ms and plays on every fourth generation.
        for (int i = 0; i < 12 * 60; i++) {
            player.update(dt);
            generator.step(dt);
        }
        // The counts are taken before the tail so the ratio check covers only the playing period.
        int onsWhilePlaying = player.ons;
        int offsWhilePlaying = player.offs;

        // With the generator stopped, every sounding note ends within its
        // duration (piano 0.95 s, bass at most 2 s).
        for (int i = 0; i < 3 * 60; i++) {
            player.update(dt);
        }

        // Only channels 0 and 1 may be used.
        assertEquals("piano and bass channels", new HashSet<>(Arrays.asList(0, 1)), player.channels);
        assertTrue("notes in many automaton steps: " + player.framesWithNoteOn.size(), player.framesWithNoteOn.size() >= 20);
        // More than half of the notes started must have ended while the generator was still
        // running.
        assertTrue("notes ended while playing: " + offsWhilePlaying + " of " + onsWhilePlaying, offsWhilePlaying > onsWhilePlaying / 2);
        assertTrue("every note switched off: " + player.sounding, player.sounding.isEmpty());

        // Both are disposed at the end of the test; tearDown only exits the application.
        generator.dispose();
        player.dispose();
    }
}
