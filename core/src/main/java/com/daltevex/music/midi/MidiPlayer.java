/*
 * Plays notes through the Java Sound synthesizer using instruments from a bundled SoundFont, and
 * stops each note after a set duration. The constructor opens the synthesizer and loads the
 * soundbank. noteOn starts a note, records it in a per-channel set and schedules a NoteOff task on
 * the timer. That task fires only as update advances the timer; it then sends note-off and drops
 * the note from the set, so isNoteOn reports notes whose duration has not yet elapsed.
 */
package com.daltevex.music.midi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.timer.TaskTimer;
import com.daltevex.music.scale.Scales;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;

public class MidiPlayer implements Disposable {

	/**
	 * Default duration for the noteOn overloads that take none, in the same units as the dt passed
	 * to update.
	 */
	public static final float MAX_NOTE_DURATION = 20f;

	private TaskTimer timer;

	private Synthesizer syn;

	private MidiChannel[] channels;

	private Soundbank soundbank;

	/**
	 * Maps a channel index to the notes sounding on it; setupMidi puts one empty set here for each
	 * synthesizer channel.
	 */
	private Map<Integer, Set<Integer>> notes = new HashMap<Integer, Set<Integer>>();

	public MidiPlayer() {
		timer = new TaskTimer();
		setupMidi();
	}

	private void setupMidi() {
		// Any failure while opening the synthesizer or reading the soundbank is rethrown
		// unchecked, so construction fails instead of leaving fields null.
		try {
			syn = MidiSystem.getSynthesizer();
			syn.open();

			// Drop the synthesizer's default instruments; they are replaced by the bundled soundbank
			Soundbank sbDefault = syn.getDefaultSoundbank();
			syn.unloadAllInstruments(sbDefault);

			// Obtained through an overridable hook so a subclass can supply the soundbank from
			// elsewhere, as main does.
			InputStream stream = getSoundbanStream();
			soundbank = MidiSystem.getSoundbank(new BufferedInputStream(stream));
			channels = syn.getChannels();

			for (int i = 0; i < channels.length; i++) {
				notes.put(i, new HashSet<Integer>());
			}

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the SoundFont through libGDX internal files, which go through the Gdx backend.
	 */
	protected InputStream getSoundbanStream() throws FileNotFoundException {
		return Gdx.files.internal("music/general.sf2").read();
	}

	public void printInstruments() {
		Instrument[] instruments = soundbank.getInstruments();
		for (int i = 0; i < instruments.length; i++) {
			System.out.println(i + " " + instruments[i]);
		}
	}

	public void setVolume(int volume) {
		for (MidiChannel channel : channels) {
			// Controller 7 is the MIDI channel volume controller, which takes values from 0 to
			// 127.
			channel.controlChange(7, volume);
		}
	}

	public void setInstrument(int i) {
		setInstrument(0, i);
	}

	public void setInstrument(int channel, int i) {
		Instrument[] instr = soundbank.getInstruments();
		// i indexes the soundbank's instrument list as printed by printInstruments, not a General
		// MIDI program number; the instrument is loaded before the channel switches to its bank
		// and program.
		Instrument ins = instr[i];
		syn.loadInstrument(ins);

		channels[channel].programChange(ins.getPatch().getBank(), ins.getPatch().getProgram());
	}

	public void setChannelPressure(int channel, int pressure) {
		channels[channel].setChannelPressure(pressure);
	}

	public void setChannelVolume(int channel, int volume) {
		channels[channel].controlChange(7, volume);
	}

	public void setPolyPressure(int channel, int note, int pressure) {
		channels[channel].setPolyPressure(note, pressure);
	}

	public void noteOn(int note, int velocity) {
		noteOn(0, note, velocity, MAX_NOTE_DURATION);
	}

	public void noteOn(int channel, int note, int velocity) {
		noteOn(channel, note, velocity, MAX_NOTE_DURATION);
	}

	public void noteOn(int note, int velocity, float duration) {
		noteOn(0, note, velocity, duration);
	}

	public void noteOn(int channel, int note, int velocity, float duration) {
		channels[channel].noteOn(note, velocity);
		// The note stops only once update has advanced the timer by duration; without regular
		// update calls it keeps sounding.
		timer.scheduleTask(new NoteOff(channel, note, velocity), duration);
		addNoteOn(channel, note);
	}

	private void addNoteOn(int channel, int note) {
		Set<Integer> set = notes.get(channel);
		set.add(note);
	}

	private void removeNoteOn(int channel, int note) {
		Set<Integer> set = notes.get(channel);
		set.remove(note);
	}

	public boolean isNoteOn(int channel, int note) {
		Set<Integer> set = notes.get(channel);
		return set.contains(note);
	}

	public void update(float dt) {
		// Call regularly, for example once per frame, so pending NoteOff tasks fire.
		timer.step(dt);
	}

	@Override
	public void dispose() {
		syn.close();
	}

	private class NoteOff extends Task {
		private final int channel;
		private final int note;
		private final int velocity;

		private NoteOff(int channel, int note, int velocity) {
			this.channel = channel;
			this.note = note;
			this.velocity = velocity;
		}

		@Override
		public void run(long time) {
			// The press velocity is reused as the release velocity.
			channels[channel].noteOff(note, velocity);
			removeNoteOn(channel, note);
		}
	}

	public static void main(String[] args) throws Exception {
		Scales.createScales(12);
		// Standalone check that reads the soundbank from a path relative to the working directory
		// instead of libGDX files, lists the instruments, then gives channel 0 the instrument at
		// index 1.
		MidiPlayer player = new MidiPlayer() {
			@Override
			protected InputStream getSoundbanStream() throws FileNotFoundException {
				return new FileInputStream("music/general.sf2");
			};
		};
		player.printInstruments();
		player.setInstrument(0, 1);
	}

}
