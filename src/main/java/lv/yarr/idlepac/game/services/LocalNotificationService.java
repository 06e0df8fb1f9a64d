/*
 * Schedules local push notifications through a NotificationHandler, each only when the caller says
 * push was asked for and the handler reports permission. Delays are computed from the current
 * earning rate from Earnings, the next locked character from GameLogic, the account service's
 * seven-day timer, the challenge timer or a fixed idle cap. The regular notifications are sent as
 * a fixed series of eight, each with either a random stock message or a two-day earnings summary.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.NotificationHandler;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.ChallengeHelper;
import lv.yarr.idlepac.game.helper.Currency;

public class LocalNotificationService {
	
	private final NotificationHandler notificationHandler;
	private final GameLogic gameLogic;
	
	public LocalNotificationService(NotificationHandler notificationHandler, GameLogic gameLogic) {
		this.notificationHandler = notificationHandler;
		this.gameLogic = gameLogic;
	}
	
	public void setLocalNotification(boolean pushNotificationAsked, double money) {
		if (pushNotificationAsked && notificationHandler.hasPushPermissions()) {
			Pacman next = gameLogic.getNextLockedCharacter();
			// Nothing is scheduled or logged when every character already has a level.
			if (next != null) {
				double price = next.getUpgradeCost();
				double moneyNeeded = price - money;
				
				if (moneyNeeded > 0) {
					double totalRate = Earnings.calculateRates(gameLogic).getTotalEarningRate();
					// Seconds until the missing money is earned at the current rate, truncated and
					// then doubled: a price of 1000 with 400 in hand at 3 per second gives 600 / 3
					// = 200, and so 400 seconds. A zero rate gives Infinity, which the int cast
					// turns into Integer.MAX_VALUE.
					int secsToGetNextChar = (int) (moneyNeeded / totalRate);
					secsToGetNextChar *= 2f;
					String charName = next.getPacmanType().getDisplayName(); 
					Gdx.app.log("PUSH", "setLocalNotification in " + secsToGetNextChar + " seconds. For " + charName + " which costs " + price + ". With working rate "+totalRate);
					notificationHandler.showNotification(secsToGetNextChar, getNotificationMessage(charName), NotificationHandler.Type.BUY_NEW_CHAR);
				} else {
					// Reached when the money already covers the character's price, so no
					// notification is needed.
					Gdx.app.log("PUSH", "No that level");
				}
			}
		} else {
			Gdx.app.log("PUSH", "No PUSH permission");
		}
	}
	
	private String getNotificationMessage(String charName) {
		return "You have enough funds to get a new character " + charName;
	}
	
	public final static String[] MESSAGES = {
		"It's time to unlock new creature",
		"It's time to play",
	};
	
	public void setRegularLocalNotification(boolean pushNotificationAsked) {
		if (pushNotificationAsked && notificationHandler.hasPushPermissions()) {
			// Used only to size the earnings figure in the message; the notifications themselves
			// are scheduled at the fixed offsets below.
			long secondsInTwoDays = 2*24*60*60;
			double totalRate = Earnings.calculateRates(gameLogic).getTotalEarningRate();
			double earning = totalRate * secondsInTwoDays;
			String message = "You have earned " + Currency.formatMoney(earning)  + " so far. " +
					"It's time to spend.";
			Gdx.app.log("PUSH", "setRegularNotification in " + secondsInTwoDays + " seconds. " + message);
			// getPUSHMessage is called once per notification, so each of the eight independently
			// shows either the summary or a stock message.
			notificationHandler.showNotification(12*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+12hours
			notificationHandler.showNotification(24*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+1days
			notificationHandler.showNotification(48*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+2days
			notificationHandler.showNotification(4*24*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+4days
			notificationHandler.showNotification(7*24*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+7days
			notificationHandler.showNotification(15*24*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+15days
			notificationHandler.showNotification(20*24*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+20days
			notificationHandler.showNotification(30*24*60*60, getPUSHMessage(message), NotificationHandler.Type.DAILY);		//+30days
		} else {
			Gdx.app.log("PUSH", "No PUSH permission");
		}
	}
	
	private String getPUSHMessage(String message) {
		// Half the time picks a stock message; MathUtils.random(int) includes its bound, so the
		// index ranges over 0..MESSAGES.length-1.
		return MathUtils.randomBoolean() ? MESSAGES[MathUtils.random(MESSAGES.length - 1)] : message;
	}
	
	public void setDay7Notification(boolean pushNotificationsAsked) {
		// Skipped once the DAY7 character already has a level, since there is nothing left to
		// announce.
		if (pushNotificationsAsked && notificationHandler.hasPushPermissions() && !gameLogic.isZombieActive()) {
			String message = "You have unlocked and new character - Zombie";
			long timeTo7Days = IdlePac.game.accountService().getTimeTo7Days();
			Gdx.app.log("PUSH", "setRegularNotification in " + timeTo7Days + " seconds. " + message);
			notificationHandler.showNotification(timeTo7Days, message, NotificationHandler.Type.ZOMBIE);
		} else {
			Gdx.app.log("PUSH", "No PUSH permission");
		}
	}
	
	public void setChallengeNotification(boolean pushNotificationsAsked) {
		// Only when challenges are unlocked but none is available now; the delay is the time until
		// the next battle.
		if (pushNotificationsAsked && notificationHandler.hasPushPermissions() && ChallengeHelper.challengeUnlocked() && !ChallengeHelper.challengeAvailable()) {
			long timeToNextBattle = ChallengeService.getTimeToNextBattle();
			notificationHandler.showNotification(timeToNextBattle, "Challenge is available", NotificationHandler.Type.CHALLENGE);
		}
	}
	
	public void setIdleIncomeFull(boolean pushNotificationsAsked) {
		if (pushNotificationsAsked && notificationHandler.hasPushPermissions()) {
			String message = "Your Idle income is full";
			// The idle income cap in seconds is used directly as the delay.
			long time = Constants.MAX_REVENUE_FOR_IDLING_SECONDS;
			notificationHandler.showNotification(time, message, NotificationHandler.Type.INCOME);
			Gdx.app.log("PUSH", "setIdleIncomeFull in " + time + " seconds. " + message);
		}
	}
	
}
