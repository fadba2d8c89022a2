/*
 * Builds a static reference screen that lists the controls for the ship and for the fruit, with a
 * Back button. The constructor fills two tables with action/key rows through add(String), which
 * writes into whichever table activeTable points at, so reassigning activeTable decides where the
 * following rows land. Both tables and the Back button sit in one container with a
 * semi-transparent background. show() sizes that container to its preferred size and centres it on
 * screen. Back switches to the GUI class given by setPrevGui, so the caller has to set it after
 * opening this screen.
 */
package com.daltevex.frutiverse.client.ui.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.gui.component.SmallFontLabel;
import com.daltevex.gamecore.service.RenderService;

public class ControllsGui extends AbstractGui {

    private final RenderService renderService = ContextManager.getRenderService();
    /**
     * GUI class that Back returns to; GameMenuGui sets it to itself when it opens this screen.
     */
    private Class<? extends AbstractGui> prevGui;
    /**
     * Created through createTable so its cells get the shared margin padding; it holds the two
     * columns and the Back button.
     */
    private Table container = createTable();
    private Table ship;
    private Table fruit;
    private MediumButton back;
    /**
     * Target table for add(String); it points at ship and then at fruit while the constructor
     * runs.
     */
    private Table activeTable;

    public ControllsGui() {
        stage.addActor(container);
        SpriteDrawable background =
                new SpriteDrawable(new Sprite(assetsService.getTexture("textures/ui/upgrades/background.png")));
        background.getSprite().setAlpha(0.8f);
        container.background(background);
        back = new MediumButton("Back");
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });

        ship = createTable();
        ship.align(Align.top);

        // Must be assigned before the first add(String) call, which dereferences activeTable.
        activeTable = ship;
        // The title spans both columns because every following row holds an action label and a key
        // label.
        activeTable.add(new NormalFontLabel("Ship")).colspan(2).row();
        activeTable.row();
        // Each pair of add calls fills one row: the action in column one, the key in column two,
        // and row() ends the line.
        add("Increase Thrust");
        add("W").row();
        add("Decrease Thrust");
        add("S").row();
        add("Reverse");
        add("S").row();
        add("Toggle Engine");
        add("C").row();
        activeTable.row();
        add("Fire");
        add("LMB").row();
        activeTable.row();
        add("Rotate Left");
        add("A").row();
        add("Rotate Right");
        add("D").row();
        add("Rotate to Cursor");
        add("RMB").row();
        activeTable.row();
        add("Boost");
        add("Shift").row();
        activeTable.row();
        add("Exit Ship");
        add("Space").row();
        add("Build");
        add("B").row();
        add("Inventory");
        add("I").row();
        activeTable.row();
        add("Weapon 1");
        add("1").row();
        add("Weapon 2");
        add("2").row();
        add("Weapon 3");
        add("3").row();
        add("Toggle Weapon");
        add("Wheel").row();
        activeTable.row();

        fruit = createTable();
        fruit.align(Align.top);
        // From here on every add(String) goes into the fruit table, not the ship table.
        activeTable = fruit;
        activeTable.add(new NormalFontLabel("Fruit")).colspan(2).row();
        activeTable.row();
        add("Up");
        add("W").row();
        add("Down");
        add("S").row();
        add("Left");
        add("A").row();
        add("Right");
        add("D").row();
        add("Rotate Left");
        add("Q").row();
        add("Rotate Right");
        add("E").row();
        activeTable.row();
        add("Fire");
        add("LMB").row();
        activeTable.row();
        add("Fire Hook");
        add("F").row();
        add("Release Hook");
        add("RMB").row();
        activeTable.row();
        // A sub-heading inside the fruit column for the keys that apply while hanging on the rope.
        activeTable.add(new NormalFontLabel("On Rope")).colspan(2).row();
        add("Shorten Rope");
        add("W").row();
        add("Extend Rope");
        add("S").row();
        add("Swing Left");
        add("A").row();
        add("Swing Right");
        add("D").row();
        add("Rotate Left");
        add("Q").row();
        add("Rotate Right");
        add("E").row();
        activeTable.row();
        add("Enter Ship");
        add("Space").row();
        add("Build");
        add("B").row();
        add("Inventory");
        add("I").row();

        // top() keeps the ship table at the top of its cell when the fruit column beside it is
        // taller.
        container.add(ship).top();
        // Ending the row here puts the Back button on a new row below both columns.
        container.add(fruit).row();
        container.add(back).colspan(2);
    }

    @Override
    public void show() {
        super.show();
        // Layout has no parent to size the container, so it takes its preferred size; centring
        // then uses it, e.g. a 1280x720 screen and a 600x500 container give position (340, 110).
        container.setSize(container.getPrefWidth(), container.getPrefHeight());
        container.setPosition(Gdx.graphics.getWidth() / 2f - container.getWidth() / 2f,
                Gdx.graphics.getHeight() / 2f - container.getHeight() / 2f);
    }

    /**
     * Every table built here pads each cell by UiConfig.margin by default.
     */
    private Table createTable() {
        Table table = new Table();
        table.defaults().pad(UiConfig.margin);
        return table;
    }

    /**
     * Returns the Cell so callers can chain row() after the key label.
     */
    private Cell add(String text) {
        return activeTable.add(new SmallFontLabel(text));
    }

    private void back() {
        renderService.setGui(prevGui);
    }

    public void setPrevGui(Class<? extends AbstractGui> prevGui) {
        this.prevGui = prevGui;
    }
}
