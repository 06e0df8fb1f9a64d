/*
 * Drives the game's lifecycle. create builds the services in dependency order, restores the saved
 * account and opens the game screen. render clears to a settable colour, ticks the app systems,
 * then the screen. pause saves boosts and the account, submits scores and schedules local
 * notifications; resume restores boosts before the away earnings are shown. It also handles banner
 * and input-suspend events from its event manager. A static reference to the single instance lets
 * other code reach its services and assets.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.events.AdBannerEvent;
import lv.yarr.idlepac.game.events.GlobalSuspendEvent;
import lv.yarr.idlepac.game.helper.AtlasManager;
import lv.yarr.idlepac.game.helper.FontManager;
import lv.yarr.idlepac.game.helper.SoundManager;
import lv.yarr.idlepac.game.purchases.PurchaseController;
import lv.yarr.idlepac.game.purchases.PurchasesHandler;
import lv.yarr.idlepac.game.screens.AbstractStageScreen;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.elements.boost.BoostService;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.GameLogic;
import lv.yarr.idlepac.game.services.LocalNotificationService;
import lv.yarr.idlepac.game.services.PrestigeService;
import lv.yarr.idlepac.game.services.Settings;
import lv.yarr.idlepac.game.systems.AnimateCollectButton;
import lv.yarr.idlepac.game.systems.AppSystemAdapter;
import lv.yarr.idlepac.game.systems.BoosterTabHighlight;
import lv.yarr.idlepac.game.systems.RetentionTrackSystem;
import lv.yarr.idlepac.game.systems.ShowPrestigeWindowOnSecondDay;
import lv.yarr.idlepac.game.systems.TimePlayedTrackSystem;

/**
 * The game. The constructor runs before libGDX is up, so everything that needs it is built in
 * create().
 */
public class IdlePac extends Game implements EventHandler {
    /**
     * Preference key recording that the permission prompt was requested; it says nothing about
     * whether permission was granted.
     */
    private static final String KEY_PUSH_ASKED = "push.asked";

    /**
     * Set in the constructor, while every service field stays null until create has run.
     */
    public static IdlePac game;

    private final ActionResolver actionResolver;
    private final EventManager eventManager = new EventManager();
    private final Array<AppSystemAdapter> systems = new Array<>();
    /**
     * Filled by setClearColor, which copies the components so the caller's Color is never held.
     */
    private final Color clearColor = new Color(Color.BLACK);

    public FontManager fontManager;
    private AtlasManager atlasManager;
    private SoundManager soundManager;
    private Preferences prefs;
    private Settings settings;
    private AccountService accountService;
    private GameLogic gameLogic;
    private BoostService boostService;
    private PrestigeService prestigeService;
    private PurchaseController purchaseController;
    private LocalNotificationService localNotificationService;

    public IdlePac(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
        game = this;
    }

    public static GameEvents getGameEvents() {
        return game.actionResolver.getGameEvents();
    }

    @Override
    public void create() {
        prefs = Gdx.app.getPreferences("idle-pac");
        settings = new Settings();
        fontManager = new FontManager();
        atlasManager = new AtlasManager();
        soundManager = new SoundManager(settings);

        // Sizes set while the roster is restored read the boosts.
        boostService = new BoostService();
        accountService = new AccountService();
        gameLogic = new GameLogic();
        // The prestige and notification services are built after restore, so they receive the
        // restored game logic.
        accountService.restore(gameLogic);
        prestigeService = new PrestigeService(gameLogic);
        localNotificationService = new LocalNotificationService(actionResolver.getNotificationHandler(), gameLogic);

        PurchasesHandler purchasesHandler = new PurchasesHandler();
        // The controller disposes the registered store and sets it again, so the store is handed in.
        purchaseController = new PurchaseController(PurchaseSystem.getManager());
        purchaseController.setSuccessfulPurchaseListener(purchasesHandler);
        purchaseController.setSuccessfulRestoreListener(purchasesHandler);

        // Events dispatched before this registration find no handler list and are ignored.
        eventManager.addHandler(this, AdBannerEvent.class, GlobalSuspendEvent.class);
        // Reads the restored account, so it must come after restore.
        nativeAds().init(accountService.isNoAdsPurchased());

        // Systems are updated in this order each frame, before the screen renders.
        systems.add(new AnimateCollectButton());
        systems.add(new BoosterTabHighlight());
        systems.add(new RetentionTrackSystem());
        systems.add(new ShowPrestigeWindowOnSecondDay());
        systems.add(new TimePlayedTrackSystem());

        setScreen(new GameScreen(gameLogic, accountService));
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float delta = Gdx.graphics.getDeltaTime();
        for (AppSystemAdapter system : systems) {
            system.update(delta);
        }
        // The current screen renders after the systems, so it sees this frame's system updates.
        super.render();
    }

    @Override
    public void pause() {
        // libGDX calls pause when the app goes to the background and before dispose, so progress
        // is saved here.
        boostService.save();
        accountService.setLastPlayTime();
        accountService.persistSuccess();
        actionResolver.getCloudServices().submitScores(accountService.getMoneyLevel(), accountService.getMoney());

        // Every scheduler gets the same flag; before the prompt has been requested, all of them
        // receive false.
        boolean pushAsked = prefs.getBoolean(KEY_PUSH_ASKED, false);
        localNotificationService.setLocalNotification(pushAsked, accountService.getMoney());
        localNotificationService.setRegularLocalNotification(pushAsked);
        localNotificationService.setDay7Notification(pushAsked);
        localNotificationService.setChallengeNotification(pushAsked);
        localNotificationService.setIdleIncomeFull(pushAsked);

        // Systems are paused only after the account and boosts have been saved.
        for (AppSystemAdapter system : systems) {
            system.onPause();
        }
        super.pause();
    }

    @Override
    public void resume() {
        // Boosts lose the time away before the away earnings read them.
        boostService.restore();
        // Systems resume after the boosts are restored, and the screen resumes after the systems.
        for (AppSystemAdapter system : systems) {
            system.onResume();
        }
        super.resume();
        // Away earnings are shown only while the game screen is current; other screens skip them.
        if (getScreen() instanceof GameScreen) {
            ((GameScreen) getScreen()).whileYouWereAway();
        }
    }

    @Override
    public void dispose() {
        for (AppSystemAdapter system : systems) {
            system.dispose();
        }
        // A screen is set in create, but this check also covers a dispose without one.
        if (getScreen() != null) {
            getScreen().dispose();
        }
        fontManager.dispose();
        atlasManager.dispose();
        soundManager.dispose();
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof AdBannerEvent) {
            // A HIDE request, and a SHOW for a player who bought no-ads, both hide the banner.
            if (((AdBannerEvent) event).getAction() == AdBannerEvent.Action.SHOW && !accountService.isNoAdsPurchased()) {
                nativeAds().showBanner();
            } else {
                nativeAds().hideBanner();
            }
        } else if (event instanceof GlobalSuspendEvent) {
            boolean hold = ((GlobalSuspendEvent) event).isHold();
            // While held, or when the screen has no stage, input goes nowhere; a release points
            // input back at the current screen's stage.
            Gdx.input.setInputProcessor(hold || !(getScreen() instanceof AbstractStageScreen) ? null
                    : ((AbstractStageScreen) getScreen()).getStage());
        }
    }

    /**
     * Plays a rewarded video; onReward runs on the render thread once it was watched to the end.
     */
    public void showRewardedVideo(final Runnable onReward) {
        // Each call replaces the listener, so only the latest onReward can fire, and closing
        // without a reward does nothing.
        nativeAds().setRewardedListener(new RewardedVideoResultListener() {
            @Override
            public void rewardReceived() {
                Gdx.app.postRunnable(onReward);
            }

            @Override
            public void rewardVideoClosed() {
            }
        });
        nativeAds().showRewardedVideo();
    }

    /**
     * Asks once; the notifications scheduled on pause need it.
     */
    public void requestPushPermission() {
        if (!prefs.getBoolean(KEY_PUSH_ASKED, false)) {
            actionResolver.getNotificationHandler().askForPermission();
            // Flushed at once so the prompt is not requested again after a restart.
            prefs.putBoolean(KEY_PUSH_ASKED, true).flush();
        }
    }

    public void setClearColor(Color color) {
        clearColor.set(color);
    }

    public ActionResolver getActionResolver() {
        return actionResolver;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public AccountService accountService() {
        return accountService;
    }

    public GameLogic getGameLogic() {
        return gameLogic;
    }

    public BoostService boostService() {
        return boostService;
    }

    public PrestigeService prestieges() {
        return prestigeService;
    }

    public PurchaseController purchases() {
        return purchaseController;
    }

    /**
     * Not cached; each call asks the ActionResolver again.
     */
    public NativeAds nativeAds() {
        return actionResolver.getNativeAds();
    }

    public Settings settings() {
        return settings;
    }

    public SoundManager sounds() {
        return soundManager;
    }

    public AtlasManager atlases() {
        return atlasManager;
    }

    public FontManager fonts() {
        return fontManager;
    }

    public Preferences prefs() {
        return prefs;
    }
}
