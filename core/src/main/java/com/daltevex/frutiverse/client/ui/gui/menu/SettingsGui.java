/*
 * Lets the player edit their name, borderless mode, resolution and music volume. show loads each
 * widget from the client config service. Save writes the values back, applies the window changes
 * and returns to the main menu, while Back leaves without writing anything. Every move of the
 * volume slider posts a MusicVolumeChange event, so listeners hear the new volume before it is
 * saved.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.component.common.MediumCheckBox;
import com.daltevex.frutiverse.client.ui.component.common.MediumSelectBox;
import com.daltevex.frutiverse.client.ui.component.common.MediumSlider;
import com.daltevex.frutiverse.client.ui.component.common.MediumTextField;
import com.daltevex.frutiverse.client.ui.event.MusicVolumeChange;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;

public class SettingsGui extends AbstractMenuGui {
    private final RenderService renderService = ContextManager.getRenderService();
    private final ClientConfigService configService = ContextManager.getService(ClientConfigService.class);
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private final MediumTextField name = new MediumTextField();
    private final MediumCheckBox borderless = new MediumCheckBox();
    private final MediumSelectBox<String> resolution = new MediumSelectBox<>();
    private final MediumSlider musicVolume;
    private final MediumButton back;
    private final MediumButton save;

    public SettingsGui() {
        // Entries must be in WIDTHxHEIGHT form, because handleResolutionChange splits them on "x"
        // and parses both halves as integers.
        resolution.setItems("1920x1080", "1600x900", "1366x768");

        // Range is 0 to 127 in steps of 1; the slider value is a float, so readers cast it to int.
        musicVolume = new MediumSlider(0, 127, 1);

        back = new MediumButton("Back");
        save = new MediumButton("Save");

        Table table = new Table();
        table.defaults().pad(UiConfig.margin);
        table.setFillParent(true);

        stage.addActor(table);

        table.add(new NormalFontLabel("Player Name"));
        table.add(name).row();
        // An empty cell followed by a row break acts as a vertical spacer between groups of
        // settings.
        table.add().row();
        table.add(new NormalFontLabel("Borderless"));
        table.add(borderless).row();
        table.add(new NormalFontLabel("Resolution"));
        table.add(resolution).row();
        table.add().row();
        table.add(new NormalFontLabel("Music Volume"));
        table.add(musicVolume).row();
        table.add().row();
        table.add().row();
        table.add(back);
        table.add(save).row();

        back.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                renderService.setGui(MainMenuGui.class);
            }
        });
        save.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleSave();
            }
        });

        musicVolume.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int volume = (int) musicVolume.getValue();
                eventBusService.post(new MusicVolumeChange(volume));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        name.setText(configService.getString(ClientConfigService.Attributes.PLAYER_NAME));
        borderless.setChecked(configService.getBoolean(ClientConfigService.Attributes.BORDERLESS));
        resolution.setSelected(configService.getString(ClientConfigService.Attributes.RESOLUTION));
        musicVolume.setValue(configService.getInteger(ClientConfigService.Attributes.MUSIC_VOLUME));
    }

    private void handleSave() {
        // The local variable shadows the field, so the slider is reached through SettingsGui.this.
        int musicVolume = (int) SettingsGui.this.musicVolume.getValue();

        // Must run before the resolution is written to config, because it compares the selection
        // with the stored value to decide whether to resize the window.
        handleResolutionChange();

        configService.putAttribute(ClientConfigService.Attributes.PLAYER_NAME, name.getText());
        configService.putAttribute(ClientConfigService.Attributes.BORDERLESS, borderless.isChecked());
        configService.putAttribute(ClientConfigService.Attributes.RESOLUTION, resolution.getSelected());
        configService.putAttribute(ClientConfigService.Attributes.MUSIC_VOLUME, musicVolume);
        renderService.setGui(MainMenuGui.class);
        // Posts the same volume that was just written to config, after switching back to the main
        // menu.
        eventBusService.post(new MusicVolumeChange(musicVolume));
    }

    private void handleResolutionChange() {
        String oldRes = configService.getString(ClientConfigService.Attributes.RESOLUTION);
        String newRes = resolution.getSelected();

        // The window is resized only when the selection differs from the stored value; for
        // example, stored "1920x1080" and selected "1600x900" split into 1600 and 900, giving
        // setWindowedMode(1600, 900).
        if (!oldRes.equals(newRes)) {
            int width = Integer.parseInt(newRes.split("x")[0]);
            int height = Integer.parseInt(newRes.split("x")[1]);

            Gdx.graphics.setWindowedMode(width, height);
        }

        // Applied on every save, whether or not the resolution changed.
        Gdx.graphics.setUndecorated(borderless.isChecked());
    }
}
