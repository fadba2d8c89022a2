/*
 * Turns an ageing Game of Life on an 85 by 30 grid into MIDI music and draws it. Each timer tick
 * steps the automaton and counts live cells and their ages. From those counts it picks piano notes
 * on channel 0 and a bass note on channel 1, using scales that share one root offset. A glider is
 * stamped in every 20 ticks, or whenever the field changes too little. Rendering draws every cell
 * as a filled square in its age colour, centred on the screen.
 */
package com.daltevex.music.generator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.cellular.core.Cells;
import com.daltevex.cellular.core.CellularAutomaton;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.music.generator.cellular.AgeCell;
import com.daltevex.music.generator.cellular.AgedGameOfLife;
import com.daltevex.music.generator.cellular.ColorCell;
import com.daltevex.music.midi.MidiPlayer;
import com.daltevex.music.scale.Scale;
import com.daltevex.music.scale.ScaleType;
import com.daltevex.music.scale.Scales;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmbientGenerator extends CellularMusicGenerator {
    private final Logger log = new Logger("Music  ", Logger.DEBUG);
    private final MidiPlayer player;
    private final ShapeRenderer shape;
    private final RandomGenerator random;
    private CellularAutomaton<AgeCell, Integer> ca;
    private int generation;
    private int changes;
    private final int width = 85;
    private final int height = 30;
    /**
     * Total cell count, 2550, used as the denominator for every density ratio below.
     */
    private final int size = width * height;
    private int cellSize;
    private int offsetX;
    private int offsetY;
    private Scales[] scales = Scales.createScales(12);
    private Scale drumScale;
    private Scale bassScale;
    private Scale piano;
    private Scale currentScale;

    public AmbientGenerator(long seed, MidiPlayer player) {
        this.player = player;
        this.shape = new ShapeRenderer();
        this.random = new RandomGenerator(seed);
        this.ca = new CellularAutomaton<>(new Cells<>(width, height, 0, AgeCell.class), new AgedGameOfLife());
        // Integer division gives square cells that fit the screen width, and the remainder is
        // split into equal margins; for example, a 1280-pixel width gives cellSize 15 and offsetX
        // 2.
        this.cellSize = Gdx.graphics.getWidth() / width;
        this.offsetX = (Gdx.graphics.getWidth() - width * cellSize) / 2;
        this.offsetY = (Gdx.graphics.getHeight() - height * cellSize) / 2;

        setupPlayer();
    }

    private void initStates() {
    }


    private void setupPlayer() {
        player.setInstrument(0, 0);
        player.setInstrument(1, 1);
        player.setChannelPressure(0, 5);
        player.setChannelPressure(1, 100);

        scales = Scales.createScales(12);
        calculateScales(0);
    }

    private void play() {
        int generation = ca.getGeneration();
        CellsCount allCount = getCount();
        // Square root of the live fraction: 640 of 2550 live cells gives about 0.5. It gates scale
        // changes and sets the bass note's last noteOn argument.
        float decay = (float) Math.sqrt((float) allCount.activeCount / size);
        float mixGainFactor = 100f / currentScale.size();

        changeScales(generation, decay);

        List<Note> notes = new ArrayList<>();

        //piano
        if (generation % 4 == 0) {
            for (int note = 0; note < currentScale.size(); note++) {
                int activeCells = 0;
                int cellsCount = 0;
                float sumOfActiveCellsAvg = 0;
                int numCols = 0;

                // Each scale degree reads an equal slice of columns; with a 10-note scale, degree
                // 3 reads columns 25 to 33. If the scale had more degrees than the grid has
                // columns, some slices would be empty.
                int startCol = MathUtils.floor((float) note / currentScale.size() * width);
                int endCol = MathUtils.floor((note + 1f) / currentScale.size() * width);

                for (int col = startCol; col < endCol && col < width; col++) {
                    CellsCount count = iterateCol(col);
                    activeCells += count.activeCount;
                    cellsCount += height;
                    numCols++;
                    sumOfActiveCellsAvg += count.activeCount / (float) height;
                }

                int realNote = currentScale.get(note);
                float activeAvg = (float) activeCells / (cellsCount);
                // exp5Out maps the slice's live fraction onto velocities 15 to 55. An empty slice
                // yields 0/0, which is NaN, and the int cast turns that into 0, so the check below
                // drops it.
                int velocity = (int) Interpolation.exp5Out.apply(15, 55, activeAvg);

                // Skips degrees still sounding on channel 0, so a held note is not restarted.
                if (!player.isNoteOn(0, realNote) && velocity > 0) {
                    notes.add(new Note(realNote, velocity));
                }
            }

            // Note sorts by descending velocity, so the loop plays the count+1 loudest candidates,
            // or fewer if the list is shorter.
            Collections.sort(notes);
            int count = random.random(3, 6);
            for (int i = 0; i <= count && i < notes.size(); i++) {
                Note note = notes.get(i);
                // Channel pressure follows the mean live age; for example, a mean age of 3 gives
                // 15.
                player.setChannelPressure(0, (int)(5 * allCount.getAverageAge()));
                player.noteOn(0, note.note, note.velocity, 0.95f);
            }
        }

        //bass
        if (generation % 4 == 0) {
            // The live fraction picks the bass degree: 1275 of 2550 live cells on an 8-note scale
            // gives index 4.
            int note = interpolateNote(allCount.activeCount, size, bassScale);
            if (!player.isNoteOn(1, note)) {
                // Velocity falls as cells age, so a mean age of 2 gives 90. With no live cells the
                // mean is 0, 180/0 is infinity, the cast gives Integer.MAX_VALUE, and min caps it
                // at 127.
                player.noteOn(1, note, Math.min(127, (int) (180f / allCount.getAverageAge())), decay * 2);
            }
        }

        //drums
        if (generation % 8 == 0) {
            interpolateNote(allCount.activeCount, size, drumScale);
        }
    }

    @Override
    protected float getDelay() {
        return 0.05f;
    }

    @Override
    protected Task getTask() {
        return new Task() {
            @Override
            public void run(long time) {
                // This field counter drives glider spawning, while play() reads the automaton's
                // own generation for its timing.
                generation++;
                // The value step() returns is kept in changes, which updateStates treats as the
                // number of cells changed.
                changes = ca.step();
                play();

                updateStates();
                // Each task runs once, so rescheduling here, after all the work, chains the next
                // run with a 0.05-second gap.
                taskFinished();
            }
        };
    }

    private void updateStates() {
        // Below 5% means that at most 127 of the 2550 cells changed in the last step.
        if (generation % 20 == 0 || (float) changes / size < 0.05f) {
            spawnGlider();
        }
    }

    /**
     * Stamps five cells in the glider shape around a random centre, and the random signs mirror it
     * on each axis, which gives one of four directions. The centre is at least 2 and at most
     * width-2 or height-2, so every offset of one stays on the grid.
     */
    private void spawnGlider() {
        int cx = random.random(2, width - 2);
        int cy = random.random(2, height - 2);
        int rx = random.randomSign();
        int ry = random.randomSign();

        incState(cx - rx, cy - ry);
        incState(cx, cy - ry);
        incState(cx + rx, cy - ry);

        incState(cx + rx, cy);

        incState(cx, cy + ry);
    }

    /**
     * Adds one to the current state rather than setting it, so stamping over a live cell ages it,
     * and AgeCell clamps it at its oldest colour.
     */
    private void incState(int x, int y) {
        ca.setState(x, y, ca.getCell(x, y).getState() + 1);
    }

    @Override
    public void render() {
        shape.begin(ShapeRenderer.ShapeType.Filled);
        ca.getCells().forEach(this::render);
        shape.end();
    }

    private void render(ColorCell cell) {
        float x = cell.x * cellSize + offsetX;
        float y = cell.y * cellSize + offsetY;
        shape.setColor(cell.getColor());
        shape.rect(x, y, cellSize, cellSize);
    }

    @Override
    public void dispose() {
        shape.dispose();
    }

    /**
     * Scales value/range to a scale index by truncation.
     */
    private int interpolateNote(float value, float range, Scale scale) {
        float ratio = value / range;
        int noteIdx = (int) (ratio * scale.size());
        return scale.get(noteIdx);
    }

    private void changeScales(int generation, float decay) {
        // Every 192 automaton generations, and only if decay exceeds 0.15 (more than about 2.25%
        // of cells alive), the root moves to 0, 2 or 4 semitones.
        if (generation % 192 == 0 && decay > 0.15) {
            Integer[] offsetList = {0, 2, 4};
            int semitoneOffset = random.random(offsetList).intValue();
            calculateScales(semitoneOffset);
        }
    }

    private void calculateScales(int semitoneOffset) {
        // Piano and bass follow the chosen root, while the drum scale always comes from root 0.
        currentScale = scales[semitoneOffset].get(ScaleType.CHORD_MAJOR).slice(0, -8);
        bassScale = scales[semitoneOffset].get(ScaleType.PENTATONIC).slice(7, -2);
        drumScale = scales[0].get(ScaleType.CHROMATIC).slice(23, -49);
    }

    /**
     * Cells with a non-zero state count as live, and their states are summed as ages.
     */
    private CellsCount getCount() {
        CellsCount count = new CellsCount();
        ca.getCells().forEach(cell -> {
            if (!cell.isDead()) {
                count.activeCount++;
                count.ageSum += cell.getState();
            }
        });
        return count;
    }

    private CellsCount iterateCol(int x) {
        CellsCount count = new CellsCount();
        for (int y = 0; y < height; y++) {
            int state = ca.getState(x, y);
            if (state > 0) {
                count.activeCount++;
                count.ageSum += state;
            }
        }
        return count;
    }

    /**
     * Tally of live cells and their summed ages. The average age is 0 when nothing is alive, so
     * callers need not guard the division.
     */
    private class CellsCount {
        private int activeCount;
        private long ageSum;

        public float getAverageAge() {
            if (activeCount == 0) {
                return 0f;
            }
            return (float) ageSum / activeCount;
        }
    }

    /**
     * Candidate piano note; compareTo reverses the comparison so that sorting puts the highest
     * velocity first.
     */
    class Note implements Comparable<Note> {
        private int note;
        private int velocity;

        public Note(int note, int velocity) {
            this.note = note;
            this.velocity = velocity;
        }

        @Override
        public int compareTo(Note o) {
            return Integer.compare(o.velocity, velocity);
        }

        @Override
        public String toString() {
            return "LifeCellularPlayer.Note(note=" + note + ", velocity=" + velocity + ")";
        }
    }
}
