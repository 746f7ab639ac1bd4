package com.dalsanix.hillclimb;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dalsanix.hillclimb.base.Car;
import com.dalsanix.hillclimb.screen.GameInitializeScreen;
import com.dalsanix.hillclimb.screen.GameScreen;
import com.dalsanix.hillclimb.screen.MenuScreen;
import com.dalsanix.hillclimb.user.UserData;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts AndroidLauncher under Robolectric and plays the GL thread's part (AndroidGraphics is the
 * renderer), so the game runs as on a device: frames, touches (y downwards) and keys.
 */
public class GameHarness {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics renderer;
    private final GL10 gl;

    private GameHarness(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.renderer = (AndroidGraphics) Gdx.graphics;
        gl = mock(GL10.class);
        when(gl.glGetString(GL10.GL_VERSION)).thenReturn("OpenGL ES 2.0");
        when(gl.glGetString(GL10.GL_VENDOR)).thenReturn("test");
        when(gl.glGetString(GL10.GL_RENDERER)).thenReturn("mock");
        when(gl.glGetString(GL10.GL_EXTENSIONS)).thenReturn("");
    }

    /** Starts the activity and the GL surface; create() shows the splash screen. */
    public static GameHarness start() {
        // libGDX Music -> MediaPlayer.setDataSource(fd, off, len) needs media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameHarness game = new GameHarness(Robolectric.buildActivity(AndroidLauncher.class).setup());
        game.renderer.onSurfaceCreated(game.gl, null);
        game.renderer.onSurfaceChanged(game.gl, WIDTH, HEIGHT);
        return game;
    }

    /** Starts the game and waits for the main menu. */
    public static GameHarness startToMenu() {
        GameHarness game = start();
        game.until(MenuScreen.class);
        return game;
    }

    /** From the menu or the set-up screen, starts a run with the selected car and map. */
    public GameScreen run() {
        if (screen() instanceof MenuScreen) {
            tap(field(screen(), "startButton"));
        }
        tap(field(until(GameInitializeScreen.class), "startButton"));
        frames(2);
        return (GameScreen) screen();
    }

    /** Holds the gas pedal down for some frames, then lets go. */
    public void gas(int frameCount) {
        hold("gasButton", frameCount);
    }

    /** Holds a pedal of the run screen, named by its field, down for some frames, then lets go. */
    public void hold(String pedal, int frameCount) {
        Actor button = field(screen(), pedal);
        Vector2 point = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        button.getStage().stageToScreenCoordinates(point);
        input().touchDown((int) point.x, (int) point.y, 0, 0);
        frames(frameCount);
        input().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public HillChallenge game() {
        return HillChallenge.getInstance();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /**
     * One GL frame, then 1/60 s: libGDX reads the real clock, Android's main thread the
     * Robolectric one.
     */
    public void frame() {
        renderer.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /**
     * Pauses the activity. AndroidGraphics.pause() waits for the GL thread to take the pause, so
     * frames are drawn on a thread of their own meanwhile; the game's pause may end after this
     * returns.
     */
    public void pauseActivity() throws InterruptedException {
        final boolean[] paused = {false};
        Thread glThread = new Thread(() -> {
            while (!paused[0]) {
                renderer.onDrawFrame(gl);
            }
        });
        glThread.start();
        controller.pause();
        paused[0] = true;
        glThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames until the given screen shows, for at most 20 seconds of game time. */
    @SuppressWarnings("unchecked")
    public <T extends Screen> T until(Class<T> screenClass) {
        for (int frame = 0; !screenClass.isInstance(screen()); frame++) {
            if (frame > 20 * 60) {
                throw new AssertionError("no " + screenClass.getSimpleName() + ", screen is " + screen());
            }
            frame();
        }
        frame();
        return (T) screen();
    }

    public InputProcessor input() {
        return Gdx.input.getInputProcessor();
    }

    /** Touches the centre of an actor on its stage, then draws a frame. */
    public void tap(Actor actor) {
        press(actor);
        frame();
    }

    /** Touches the centre of an actor on its stage and lets go. */
    public void press(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        input().touchDown((int) point.x, (int) point.y, 0, 0);
        input().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public void key(int keycode) {
        input().keyDown(keycode);
        input().keyUp(keycode);
        frame();
    }

    /** The popup shown last on this stage. */
    public static Dialog dialog(Stage stage) {
        Actor[] actors = stage.getActors().toArray(Actor.class);
        for (int i = actors.length - 1; i >= 0; i--) {
            if (actors[i] instanceof Dialog) {
                return (Dialog) actors[i];
            }
        }
        throw new AssertionError("no popup");
    }

    /** The visible text button with this text in the group. */
    public static TextButton button(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && actor.isVisible() && text.equals(((TextButton) actor).getText().toString())) {
                return (TextButton) actor;
            }
            if (actor instanceof Group && actor.isVisible()) {
                TextButton found = button((Group) actor, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible labels in the group, buttons left out, in order. */
    public static String texts(Group group) {
        StringBuilder texts = new StringBuilder();
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible() || actor instanceof TextButton) {
                continue;
            }
            if (actor instanceof Label && ((Label) actor).getText().length > 0) {
                texts.append(((Label) actor).getText()).append('|');
            } else if (actor instanceof Group) {
                texts.append(texts((Group) actor));
            }
        }
        return texts.toString();
    }

    /** A private field of the game's objects; a Class owner gives its static field. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The asset file a texture was loaded from. */
    public static String fileOf(Texture texture) {
        return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
    }

    /** The asset file of the image an image button shows. */
    public static String imageName(ImageButton button) {
        return fileOf(((SpriteDrawable) button.getStyle().imageUp).getSprite().getTexture());
    }

    /** Moves the car's chassis and wheels together and stops them. */
    public static void move(Car car, float dx, float dy) {
        for (Body body : new Body[] {car.getChasis(), car.getLeftWheel(), car.getRightWheel()}) {
            body.setTransform(body.getPosition().x + dx, body.getPosition().y + dy, body.getAngle());
            body.setLinearVelocity(0, 0);
            body.setAngularVelocity(0);
        }
    }

    /** Signs in to Play Games from the menu, with a Google account on the device. */
    public void signIn() {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        tap(field(screen(), "leadershipButton"));
        press(button(dialog(stage()), "Yes"));
        frames(40);
    }

    /** Sets a private field. */
    public static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's stage. */
    public Stage stage() {
        return field(screen(), "stage");
    }

    public File dataFile() {
        return new File(activity.getFilesDir(), "data.bin");
    }

    /** What data.bin holds now. */
    public UserData savedData() {
        try (Input input = new Input(new FileInputStream(dataFile()))) {
            return new Kryo().readObject(input, UserData.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
