/*
 * Window that drives a generated-music pipeline: create builds a MidiPlayer and an
 * AmbientGenerator bound to it, and each frame clears the screen, advances the player and then the
 * generator by the frame's delta time, and lets the generator render. dispose releases the player
 * first, then the generator.
 */
package com.daltevex.frutiverse.desktop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.daltevex.music.generator.AmbientGenerator;
import com.daltevex.music.generator.CellularMusicGenerator;
import com.daltevex.music.midi.MidiPlayer;

public class MusicPlayerViewer extends ApplicationAdapter {
    private static Color clearColor = new Color(0.109f, 0.109f, 0.175f, 1);

    private MidiPlayer midiPlayer;
    private CellularMusicGenerator generator;

    @Override
    public void create() {
        // Debug level lets messages logged through Gdx.app.debug appear in the console.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        this.midiPlayer = new MidiPlayer();
        this.generator = new AmbientGenerator(1L, midiPlayer);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        // Seconds since the previous frame, so the music advances with real time whatever the
        // frame rate.
        float timeStep = Gdx.graphics.getDeltaTime();
        midiPlayer.update(timeStep);
        generator.step(timeStep);
        generator.render();
    }

    @Override
    public void dispose() {
        midiPlayer.dispose();
        generator.dispose();
    }

    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 1600;
        config.height = 900;
        new LwjglApplication(new MusicPlayerViewer(), config);
    }
}
