/*
 * Runs the main play screen, which owns the whole game loop. The constructor builds the services
 * around one shared GameLogic and DotsLogic. It then stacks the footer, field, header and ads
 * panel from the bottom up, each placed from the heights of the ones before. Stage actions started
 * through repeat and exec drive AI, collisions, falling money, boosts, retired earnings and
 * prestige checks. Offline earnings and rewards reach the balance through one AwayScreen popup
 * held in a field. Event-manager events route into handle until dispose unregisters the screen.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.AdBannerEvent;
import lv.yarr.idlepac.game.events.CoinsBoughtEvent;
import lv.yarr.idlepac.game.events.CoinsRewardedAdWatchedEvent;
import lv.yarr.idlepac.game.events.FacebookConnectedEvent;
import lv.yarr.idlepac.game.events.ShowPrestigeScreenEvent;
import lv.yarr.idlepac.game.helper.VibrationHelper;
import lv.yarr.idlepac.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.idlepac.game.screens.challenge.ChallengeDialog;
import lv.yarr.idlepac.game.screens.controllers.ChestController;
import lv.yarr.idlepac.game.screens.controllers.GdprWarningController;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.AiMovement;
import lv.yarr.idlepac.game.services.ControlService;
import lv.yarr.idlepac.game.services.DotsLogic;
import lv.yarr.idlepac.game.services.Earnings;
import lv.yarr.idlepac.game.services.GameListener;
import lv.yarr.idlepac.game.services.GameLogic;
import lv.yarr.idlepac.game.services.IntersectionService;
import lv.yarr.idlepac.game.services.LevelService;
import lv.yarr.idlepac.game.services.MoneyFallDown;
import lv.yarr.idlepac.game.services.UXListener;

/**
 * Serves as the callback target for pacman changes, game events, header and footer clicks, and
 * event-manager events.
 */
public class GameScreen extends AbstractStageScreen implements PacmanListener, GameListener, UXListener, EventHandler {

	private final AccountService accountService;
	private final GameLogic gameLogic;
	private final DotsLogic dotsLogic;
	private MoneyFallDown moneyFallDown;
	private AiMovement aiMovement;
	private final ControlService controlService;
	private final LevelService levelService;

	private GameField field;
	private Header header;
	private Footer footer;
	/**
	 * Holds the popup now on stage, or null when there is none; it is nulled on collect or
	 * consume, so each total is credited once.
	 */
	private AwayScreen whileYouWereAwayPopup;
	private GdprWarningController gdprWarningController;
	private Group adsPanel;
	private ChestController chestController;

	private IntersectionService intersectionService;

	public GameScreen(GameLogic logic, AccountService accountService) {
		// The dot grid loses AD_HEIGHT_IN_TILES rows while ads are still shown, so the field
		// leaves room for the banner.
		int dotsNumHeight = Constants.DOTS_NUM_HEIGHT;
		if (!IdlePac.game.accountService().isNoAdsPurchased()) {
			dotsNumHeight -= Constants.AD_HEIGHT_IN_TILES; 
		}
		
		this.accountService = accountService;
		
		//Setup all services
		gameLogic = logic;
		// This one DotsLogic instance is shared by MoneyFallDown, AiMovement, ChestController,
		// IntersectionService and the GameField.
		dotsLogic = new DotsLogic(Constants.DOTS_NUM_WIDTH, dotsNumHeight);
		moneyFallDown = new MoneyFallDown(logic, dotsLogic);
		aiMovement = new AiMovement(logic, dotsLogic);
		controlService = new ControlService(logic);
		levelService = new LevelService();
		chestController = new ChestController(stage, dotsLogic);

		// Order matters: the field is positioned on the footer's height, the header on footer plus
		// field, and the ads panel on all three.
		initFooter(aiMovement);
		gameField();
		initHeader();
		initAdsPanel();

		// Must run after gameField, because startedToWork places pacmans on the field.
		activatePacmans();
		placeMe();


		intersectionService = new IntersectionService(this, logic, dotsLogic);

		stage.addListener(controlService.getGestureControl());
		stage.addListener(controlService.getKeyboardControl());

		IdlePac.getGameEvents().sendScreenView("GameScreen");

		// Every second, retired pacmans pay their income and the level progress bar is refreshed.
		repeat(1, new Runnable(){
			@Override
			public void run() {
				processRetiredEarning();
				processProgressBar();
			}
		});

		// Called once now so the bar is correct before the first one-second tick.
		processProgressBar();

		repeat(0.5f, new Runnable() {
			@Override
			public void run() {
				moneyFallDown.checkForMoneyFallDown();
			}
		});

		repeat(0.1f, new Runnable(){
			@Override
			public void run() {
				intersectionService.checkForCollisions();
			}
		});

		repeat(0.1f, new Runnable() {
			@Override
			public void run() {
				aiMovement.controlAI();
			}
		});
		
		repeat(5, new Runnable() {
			@Override
			public void run() {
				checkPrestige();
			}
		});

		// Only on the first cleared-screen count: places NUMBER_OF_STARTUP_BOOSTERS boosters, one
		// every POWERUP_WORKING_TIME seconds; with 3 and 10 that is at 10, 20 and 30 s.
		if (accountService.getScreensCleared() == 1) {
			exec(Constants.POWERUP_WORKING_TIME, Constants.NUMBER_OF_STARTUP_BOOSTERS, new Runnable() {
				@Override
				public void run() {
					dotsLogic.placeSomeBooster(gameLogic.shouldPlaceSuperBooster());
				}
			});
		}
		startBoostService();

		// The offline popup is skipped when the balance is exactly zero.
		if (accountService.getMoney() != 0) {
			whileYouWereAway();
		}

		// handle routes exactly these five event types; dispose removes the registration.
		IdlePac.game.getEventManager().addHandler(this,
				CoinsBoughtEvent.class,
				FacebookConnectedEvent.class,
				CoinsRewardedAdWatchedEvent.class,
				ShowPrestigeScreenEvent.class,
				GdprOverlayActionEvent.class);

		AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW);
		gdprWarningController = new GdprWarningController(stage);
	}

	@Override
	public void handle(EventInfo event, EventParams params) {
		if (event instanceof CoinsBoughtEvent) {
			onCoinsBought((CoinsBoughtEvent) event);
		} else if (event instanceof FacebookConnectedEvent) {
			onFacebookConnected((FacebookConnectedEvent) event);
		} else if (event instanceof CoinsRewardedAdWatchedEvent) {
			onCoinsRewardedAdWatched((CoinsRewardedAdWatchedEvent) event);
		} else if (event instanceof ShowPrestigeScreenEvent) {
			showPrestigeScreen();
		} else if (event instanceof GdprOverlayActionEvent) {
			onGdprOverlayEvent((GdprOverlayActionEvent) event);
		}
	}

	private void onGdprOverlayEvent(GdprOverlayActionEvent event) {
		// When the GDPR overlay appears, any pending away total is credited and its popup closed,
		// then the banner is hidden until the overlay is hidden again.
		if (event.getAction() == GdprOverlayActionEvent.Action.SHOWN) {
			consumeAwayPopupIfExists();
			AdBannerEvent.dispatch(AdBannerEvent.Action.HIDE);
		} else if (event.getAction() == GdprOverlayActionEvent.Action.HIDDEN) {
			AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW);
		}
	}

	/**
	 * Adds the popup's total to the balance before hiding it, unless it shows a reward, which
	 * onReward has already added. The field is cleared, so it is credited once.
	 */
	private void consumeAwayPopupIfExists() {
		if (whileYouWereAwayPopup != null) {
			// A REWARD popup's amount was already added in onReward, so 0 is credited to avoid
			// paying it twice.
			double earnedTotal = whileYouWereAwayPopup.isReward() ? 0 : whileYouWereAwayPopup.getEarnedTotal();
			accountService.addMoney(earnedTotal);
			header.updateCurrentMoneyInstantly();
			footer.checkForButtons();

			whileYouWereAwayPopup.hide();
			whileYouWereAwayPopup = null;
		}
	}

	private void onCoinsRewardedAdWatched(CoinsRewardedAdWatchedEvent e) {
		onReward(e.getReward());
	}

	private void onFacebookConnected(FacebookConnectedEvent e) {
		onReward(e.getReward());
	}

	private void onCoinsBought(CoinsBoughtEvent e) {
		onReward(e.getCoins());
	}

	/**
	 * Consumes any open popup first so an uncollected offline total is credited rather than
	 * overwritten. The reward is then added at once, and the new popup only refreshes the display
	 * on collect.
	 */
	private void onReward(double reward) {
		consumeAwayPopupIfExists();
		accountService.addMoney(reward);

		whileYouWereAwayPopup = new AwayScreen(reward, false, AwayScreen.Type.REWARD) {
			@Override
			protected void onClickCollected() {
				IdlePac.game.sounds().play("sfx_sounds_pause6_in");
				header.updateCurrentMoney();
				footer.checkForButtons();

				whileYouWereAwayPopup = null;
				hide();
			}
		};
		getStage().addActor(whileYouWereAwayPopup);

	}

	private void startBoostService() {
		// The same one-second value is given to the service and used as its schedule, so each run
		// advances it by the real elapsed interval.
		float boostUpdateTime = 1f;
		IdlePac.game.boostService().setDeltaTime(boostUpdateTime);
		repeat(boostUpdateTime, IdlePac.game.boostService());
	}
	private void processProgressBar() {
		header.setLevelProgress(levelService.getLevelProgress());
	}

	private void processRetiredEarning() {
		for (Pacman pacman : gameLogic.getPacmans()) {
			if (gameLogic.isRetired(pacman)) {
				// Each retired pacman adds income times BOTS_EATS_PER_SECOND per one-second tick;
				// for example, income 5 at a rate of 2 adds 10.
				IdlePac.game.accountService().earned(pacman.getCurrentIncome() * Constants.BOTS_EATS_PER_SECOND);
			}
		}
	}

	private void activatePacmans() {
		Array<Pacman> pacmans = gameLogic.getPacmans();
		for (Pacman pacman : pacmans) {
			// Only enabled pacmans are put to work at startup.
			if (gameLogic.isEnabled(pacman)) {
				startedToWork(pacman);
			}
		}
	}

	private void initAdsPanel() {
		adsPanel = new Group();
		// The header already stretches up to screen height minus BANNER_AD_HEIGHT, so this
		// remainder is BANNER_AD_HEIGHT when ads show and zero after the no-ads purchase; the
		// panel sits at the top.
		adsPanel.setSize(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() - footer.getHeight() - field.getHeight()  - header.getHeight());
		adsPanel.setPosition(0, Gdx.graphics.getHeight() - adsPanel.getHeight());
		addActor(adsPanel);
	}

	private void initFooter(AiMovement aiMovement) {
		// The footer takes 27% of screen height; on a 1920-pixel screen that is 518.4.
		float footerHeight = Gdx.graphics.getHeight() * 0.27f;
		footer = new Footer(this, gameLogic, footerHeight, aiMovement);
		footer.setPosition(0, 0);
		stage.addActor(footer);
	}

	private void checkPrestige() {
		if (IdlePac.game.prestieges().isPrestigeAvailable()) {
			header.animatePrestigeButton();
		}
	}

	private void initHeader() {
		float heightRate = .09f;

		float footerY = footer.getHeight() + field.getHeight();
		float height = Gdx.graphics.getHeight() * heightRate;
		// expandY stretches the header from its base height up to the top, minus banner space
		// unless no-ads was bought.
		float expandY = Gdx.graphics.getHeight() - footerY - height - Constants.BANNER_AD_HEIGHT;
		if (IdlePac.game.accountService().isNoAdsPurchased()) {
			expandY = Gdx.graphics.getHeight() - footerY - height;
		}

		header = new Header(this, gameLogic, Gdx.graphics.getWidth(), height, expandY);
		header.setPosition(0, footerY);
		stage.addActor(header);
	}

	private void gameField() {
		int dotsRows = dotsLogic.getRows();
		// Height adds 0.3 per row to the tiles; 20 rows of 40-pixel tiles give 806.
		field = new GameField(dotsLogic, Gdx.graphics.getWidth(), dotsRows * Constants.TILE_SIZE + dotsRows * .3f);
		field.setPosition(0, footer.getHeight());
		// The first booster on a fresh field is never a super booster.
		dotsLogic.placeSomeBooster(false);
		stage.addActor(field);
	}

	private void placeMe() {
		field.placeMe(gameLogic.me());
	}

	@Override
	public void render(float delta) {
		// Caps each frame step at 0.05 s, so a 0.2 s hitch advances the stage, and all timed
		// actions, by only 0.05 s.
		super.render(Math.min(delta, 0.05f));
	}

	/**
	 * Places the new pacman, then takes every retired pacman off the field, puts back the working
	 * ones that no longer are, and refreshes boosts on the rest.
	 */
	@Override
	public void startedToWork(Pacman pacman) {
		field.placePacman(pacman);
		Array<Pacman> pacmans = gameLogic.getPacmans();
		for(int i = 0; i<pacmans.size; i++) {
			Pacman pac = pacmans.get(i);
			if (gameLogic.isRetired(pac)) {
				field.removePacman(pac);
			} else {
				if (gameLogic.isEnabled(pac)) field.placePacman(pac);
				pac.updateBoosts();
			}
		}
	}

	/**
	 * Computes the offline total and reports it, then opens a popup only if the total is nonzero
	 * and no popup is open; money is added on collect, or by consumeAwayPopupIfExists if something
	 * else closes it.
	 */
	public void whileYouWereAway() {
		double totalEarned = calculateMoneyWhileYouWereAway();

		IdlePac.getGameEvents().sendYouWereAway(totalEarned);

		if (totalEarned != 0 && whileYouWereAwayPopup == null) {
			whileYouWereAwayPopup = new AwayScreen(totalEarned, false) {

				@Override
				protected void onClickCollected() {

					IdlePac.game.sounds().play("sfx_sounds_pause6_in");

					// Push permission is requested only when the popup has no reward multiplier.
					if (!hasRewardMultiplier()) {
						// Showing "push permission" dialog
						IdlePac.game.requestPushPermission();

					}

					accountService.addMoney(getEarnedTotal());
					header.updateCurrentMoney();
					footer.checkForButtons();

					whileYouWereAwayPopup = null;
					hide();
				}
			};
			getStage().addActor(whileYouWereAwayPopup);
		}
	}

	/**
	 * Offline time is capped at 43200 s, which is 12 hours. When a revenue boost was saved but is
	 * no longer active, the saved boost seconds, at most the seconds away, earn double. For
	 * example, 3600 s away with 600 boost seconds gives 3000 s at the normal rate plus 600 s
	 * counted twice.
	 */
	private double calculateMoneyWhileYouWereAway() {

		long seconds = accountService.getSecondsSinceLastPlay();
		seconds = Math.min(seconds, Constants.MAX_REVENUE_FOR_IDLING_SECONDS);

		String boostState = IdlePac.game.prefs().getString("boost.state");

		// The saved boost seconds are used only when a boost state is stored and no revenue
		// booster is running now.
		if (boostState != null && !boostState.equals("") && !IdlePac.game.boostService().isActive(BoostType.revenue_booster)) {

			Json json = new Json();
			@SuppressWarnings("unchecked")
			ObjectMap<String, Float> boostTimes = json.fromJson(ObjectMap.class, boostState);
			float revenueBoostTime = boostTimes.get(BoostType.revenue_booster.toString());
			// Only the seconds counted as away can have been boosted.
			int revenueBoostSeconds = (int)Math.min(revenueBoostTime, seconds);
			Earnings withoutBoost = Earnings.calculate(gameLogic, seconds - revenueBoostSeconds);
			Earnings withBoost = Earnings.calculate(gameLogic, revenueBoostSeconds);

			double moneyWithoutBoost = withoutBoost.getTotalEarned();
			// Boosted seconds earn double, the same factor applied in the log line below.
			double moneyWithBoost = withBoost.getTotalEarned() * 2;
			Gdx.app.log("EARNING", "WITHOUT BOOST - Totally earned " + withoutBoost.getTotalEarned() +
					" with rate " + withoutBoost.getTotalEarningRate() + " seconds spent " + (seconds - revenueBoostSeconds));
			Gdx.app.log("EARNING", "WITH BOOST - Totally earned " + withBoost.getTotalEarned() * 2 +
					" with rate " + withBoost.getTotalEarningRate() * 2 + " seconds spent " + revenueBoostSeconds);

			return moneyWithBoost + moneyWithoutBoost;
		} else {
			Earnings earning = Earnings.calculate(gameLogic, seconds);
			Gdx.app.log("EARNING", "Totally earned " + earning.getTotalEarned() +
					" with rate " + earning.getTotalEarningRate() + " seconds spent " + seconds);
			return earning.getTotalEarned();
		}
	}

	@Override
	public void show() {
		super.show();
		// Dark grey background, RGB 41, 42, 44 out of 255.
		IdlePac.game.setClearColor(new Color(41f/255f, 42f/255f, 44f/255f, 1));
		header.updateCurrentMoneyInstantly();
		footer.checkForButtons();
	}

	@Override
	public void upgraded(Pacman pacman) {
		footer.checkForButtons();
	}

	@Override
	public void packmanUpgraded(Pacman pacman) {
		header.updateCurrentMoney();
	}

	/**
	 * Records the prestige and resets level progress. It then clears regular pacmans and dots and
	 * re-places the player at default size before refreshing buttons and money.
	 */
	public void prestigePurchased(Prestige prestige) {
		IdlePac.game.prestieges().prestigePurchased(prestige);
		levelService.reset();
		for (Pacman pacman : gameLogic.getRegularPacs()) {
			field.removePacman(pacman);
		}
		dotsLogic.reset();
		field.placeMe(gameLogic.me());
		gameLogic.me().setDefaultSize();

		footer.checkForButtons();
		header.updatePrestigeButton();
		header.updateCurrentMoney();

		IdlePac.getGameEvents().sendPrestigePurchased(prestige.getId());
	}

	@Override
	public void onDotEaten(Pacman pacman) {
	}

	@Override
	public void freezeBoosterCollected() {
		moneyFallDown.freezePowerupTaken();
	}

	@Override
	public void onLevelCleared(Pacman pacman) {
		// Resets dots and falling money, then counts the screen before placing the next booster,
		// because shouldPlaceSuperBooster may depend on progress.
		gameLogic.me().adjustPacmanPosition();
		dotsLogic.reset();
		moneyFallDown.reset();
		accountService.increaseScreensCleared();
		dotsLogic.placeSomeBooster(gameLogic.shouldPlaceSuperBooster());
		chestController.onLevelCleared();

		IdlePac.game.sounds().play("won");
		// Vibrates only when the player's own pacman cleared the level; pacman may be null.
		if (pacman != null && pacman.isMe()) {
			VibrationHelper.vibrate(500);
		}
		// The rate prompt fires once, on exactly the 20th cleared screen.
		if (accountService.getScreensCleared() == 20) {
			IdlePac.game.getActionResolver().rateApp();
		}
		IdlePac.getGameEvents().sendLevelCleared(accountService.getScreensCleared(), accountService.getMoneyLevel());
	}

	@Override
	public void onMyPacGotPowerup(boolean isSuperPowerUp, Pacman newMe) {
	}

	@Override
	public void onActivePacmanChnaged(Pacman newActivePacman) {
		footer.checkForButtons();
	}

	///// UX LISTENER /////

	@Override
	public void onCollectMoneyClicked() {
		header.updateCurrentMoney();
		footer.checkForButtons();

		// Rows are re-checked before animating so the animation uses the new affordability state.
		footer.animateButtons();

		IdlePac.getGameEvents().sendSimpleEvent("header_collect");
	}

	@Override
	public void onPrestigeClicked() {
		showPrestigeScreen();
	}

	/**
	 * Reached both from the header button and from ShowPrestigeScreenEvent.
	 */
	private void showPrestigeScreen() {
		getStage().addActor(new PrestigeScreen(levelService));
	}

	@Override
	public void onSettingsClicked() {
		ChallengeDialog challengeDialog = new ChallengeDialog(gameLogic);
		// A round won pays at once; the header and the rows catch up when the dialog closes.
		challengeDialog.addHideListener(new ShadowPopup.HideListener() {
			@Override
			public void onHide() {
				header.updateCurrentMoney();
				footer.checkForButtons();
			}
		});
		getStage().addActor(challengeDialog);
	}

	///// END UX LISTENER /////

	public void exec(float time, int count, Runnable r) {
		getStage().addAction(Actions.repeat(count, Actions.sequence(Actions.delay(time), Actions.run(r))));
	}

	/**
	 * Runs r forever, the first time after one delay rather than immediately.
	 */
	public void repeat(float time, Runnable r) {
		getStage().addAction(Actions.forever(Actions.sequence(Actions.delay(time), Actions.run(r))));
	}

	public GameLogic getGameLogic() {
		return gameLogic;
	}

	public Footer getFooter() {
		return footer;
	}

	@Override
	public void dispose() {
		super.dispose();
		footer.dispose();
		// Unregistering stops the event manager from calling this screen after disposal.
		IdlePac.game.getEventManager().removeHandler(this);
	}
}
