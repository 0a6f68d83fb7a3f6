/*
 * Bridges Google Play Games sign-in and achievements to JavaScript. Sign-in runs either silently
 * through silentSignIn or interactively through an intent whose result arrives in the activity
 * event listener; both paths end in onConnected or onDisconnected, which set the shared
 * authenticated flag and games clients, then emit an auth event with the player details. Silent
 * sign-in repeats on each host resume, but only after JavaScript has called init(false).
 * Achievement methods reject until authenticated is true.
 */
package com.sytenor;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.melrenix.swrvemanager.SwrveManager;
import com.melrenix.swrvemanager.analytics.ErrorAnalytics;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class RNGooglePlayGameServices extends ReactContextBaseJavaModule {
  private static final String TAG = "PRIVATIA_DEBUG";
  /**
   * Compared with the text of ApiException messages; a match ends the failure handling early,
   * though the finally block still sends the auth event.
   */
  private static final String SIGN_IN_CURRENTLY_IN_PROGRESS_CODE = "12502";
  /**
   * Set by showAchievements and resolved by the activity listener when a result with
   * RC_ACHIEVEMENT_UI comes back.
   */
  private Promise achievementPromise;
  /**
   * True only between onConnected and onDisconnected; it gates the achievement methods and logOut,
   * and is sent with each auth event.
   */
  private boolean authenticated = false;
  /**
   * Becomes true only through init(false) and is never reset, so resume-triggered silent sign-in
   * stays off until JavaScript asks for it.
   */
  private boolean signInSilently = false;
  private static final String GOOGLE_PLAY_GAME_SERVICES_AUTH_EVENT = "GooglePlayGameServicesAuthEvent";
  // Client used to sign in with Google APIs
  private GoogleSignInClient mGoogleSignInClient;

  // Client variables
  private PlayersClient mPlayersClient;
  /**
   * Non-null only while authenticated: replaced on each successful connection and set to null on
   * disconnect.
   */
  private AchievementsClient mAchievementsClient;

  // request codes we use when invoking an external activity
  private static final int RC_SIGN_IN = 9001;
  private static final int RC_ACHIEVEMENT_UI = 9003;

  /**
   * Handles results of the sign-in and achievements activities launched by this module; other
   * request codes go straight to the base listener.
   */
  private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
      if (requestCode == RC_ACHIEVEMENT_UI) {
        if (achievementPromise != null) {
          achievementPromise.resolve("Achievement dialog complete");
        }
      }
      if (requestCode == RC_SIGN_IN) {
        // A result arriving after the module is already signed in is ignored: no auth event is
        // sent and the base listener is not called.
        if (authenticated) {
          return;
        }
        Log.i(TAG, "RC_SIGN_IN result returned");

        Task<GoogleSignInAccount> task =
            GoogleSignIn.getSignedInAccountFromIntent(intent);

        GoogleSignInAccount account = null;
        try {
          account = task.getResult(ApiException.class);
          // getResult throws ApiException on failure, so onConnected runs only with a real
          // account.
          onConnected(account);

          Log.i(TAG, "LOG IN SUCCESSFUL");
        } catch (ApiException apiException) {
          // The ApiException status code indicates the detailed failure reason.
          // Please refer to the GoogleSignInStatusCodes class reference for more information.
          onDisconnected();

          Log.i(TAG, apiException.getMessage());
          Crittercism.logHandledException(apiException);
          ErrorAnalytics errorAnalytics = new ErrorAnalytics(apiException.getMessage(), "Failed to Login on Android");
          SwrveManager.getInstance().logErrorAction(errorAnalytics);

          // This return sits inside the catch, so the finally block still emits the auth event; it
          // only skips the call to the base listener.
          boolean signInInProgress = SIGN_IN_CURRENTLY_IN_PROGRESS_CODE.equals(apiException.getMessage());
          if (signInInProgress) {
            return;
          }
        } finally {
          // Runs after onConnected or onDisconnected has set authenticated, so the event carries
          // the outcome; account is null on failure.
          notifyAuthEventToJS(account);
        }
      }

      super.onActivityResult(activity, requestCode, resultCode, intent);
    }
  };

  private final ReactApplicationContext reactContext;
  private final String installationId;

  public RNGooglePlayGameServices(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    // Read once here and reused in every auth event; getInstallationId queries it again instead.
    this.installationId = InstanceID.getInstance(reactContext).getId();

    reactContext.addActivityEventListener(mActivityEventListener);

    LifecycleEventListener mLifecycleEventListener = new LifecycleEventListener() {
      @Override
      public void onHostResume() {
        // Runs each time the host resumes, but does nothing until init(false) has set the
        // signInSilently flag.
        signInSilently();
      }

      @Override
      public void onHostPause() {
      }

      @Override
      public void onHostDestroy() {
      }
    };

    reactContext.addLifecycleEventListener(mLifecycleEventListener);
  }

  /**
   * Emits through the device event emitter; on failure playerId and playerName are empty strings
   * rather than null.
   */
  private void notifyAuthEventToJS(GoogleSignInAccount account) {
    WritableMap params = Arguments.createMap();
    params.putBoolean("authenticated", authenticated);
    params.putString("installationId", this.installationId);
    params.putString("playerId", account != null ? account.getId() : "");
    params.putString("playerName", account != null ? account.getGivenName() : "");

    this.reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(GOOGLE_PLAY_GAME_SERVICES_AUTH_EVENT, params);
  }

  @Override
  public String getName() {
    return "RNGooglePlayGameServices";
  }

  @ReactMethod
  public void isLoggedIn(Promise promise) {
      // Uses the last signed-in Google account rather than the authenticated flag kept by this
      // module.
      if (_isLoggedIn()) {
          promise.resolve("signed in");
      } else {
          promise.reject("not signed in", "");
      }
  }

  private boolean _isLoggedIn() {
      return GoogleSignIn.getLastSignedInAccount(getCurrentActivity()) != null;
  }

  @ReactMethod
  public void getInstallationId(Promise promise) {
      String installationId = InstanceID.getInstance(reactContext).getId();
      WritableMap map = Arguments.createMap();
      map.putString("installationId", installationId);
      promise.resolve(map);
  }

  /**
   * With true it shows the interactive sign-in screen; with false it enables silent sign-in for
   * this call and every later host resume.
   */
  @ReactMethod
  public void init(boolean signInIntent) {
    if (signInIntent) {
      signInIntent();
    } else {
      signInSilently = true;
      signInSilently();
    }
  }

  @ReactMethod
  public void signInSilently() {
    if (!this.signInSilently) {
      return;
    }

    Log.i(TAG, "signInSilently()");
    // Requests the account id and profile so the auth event can carry playerId and playerName.
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
      .requestId()
      .requestProfile()
      .build();


    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getCurrentActivity(), signInOptions);
    Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
    // The listener is registered against the current activity, so it is removed if that activity
    // stops before the task completes.
    task.addOnCompleteListener(getCurrentActivity(), new OnCompleteListener<GoogleSignInAccount>() {
      @Override
      public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
        GoogleSignInAccount account = null;

        try {
          account = task.getResult(ApiException.class);
          onConnected(account);

          Log.i(TAG, "signInSilently(): success");
        } catch (ApiException apiException) {
          // The ApiException status code indicates the detailed failure reason.
          // Please refer to the GoogleSignInStatusCodes class reference for more information.
          onDisconnected();

          Log.i(TAG, "signInSilently(): failure", apiException);
          Crittercism.logHandledException(apiException);
          ErrorAnalytics errorAnalytics = new ErrorAnalytics(apiException.getMessage(), "Failed to Silently Login on Android");
          SwrveManager.getInstance().logErrorAction(errorAnalytics);

          boolean signInInProgress = SIGN_IN_CURRENTLY_IN_PROGRESS_CODE.equals(apiException.getMessage());
          if (signInInProgress) {
            return;
          }
        } finally {
          notifyAuthEventToJS(account);
        }
      }
    });
  }

  @ReactMethod
  public void signInIntent() {
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
      .requestId()
      .requestProfile()
      .build();

    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getCurrentActivity(), signInOptions);
    // The result comes back to mActivityEventListener under RC_SIGN_IN, which finishes the
    // sign-in.
    getCurrentActivity().startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
  }

  @ReactMethod
  public void logOut(final Promise promise) {
    // Resolves at once when not signed in, since there is nothing to sign out of.
    if (!this.authenticated) {
      Log.w(TAG, "logOut() called, but was not signed in!");
      promise.resolve("signed out");
      return;
    }

    Log.i(TAG, "logOut()");
    // Sign-out uses the default games options; the promise resolves with signed out whether or not
    // the task succeeded, and the module is disconnected in both cases.
    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getCurrentActivity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    googleSignInClient.signOut().addOnCompleteListener(getCurrentActivity(), new OnCompleteListener<Void>() {
      @Override
      public void onComplete(@NonNull Task<Void> task) {
        boolean successful = task.isSuccessful();
        Log.i(TAG, "signOut(): " + (successful ? "success" : "failed"));
        onDisconnected();

        promise.resolve("signed out");
      }
    });
  }

  @ReactMethod
  public void unlockAchievement(String achievementId, Promise promise) {
    if (!this.authenticated) {
      promise.reject("Please sign in first", "");
      return;
    }

    // The unlock is requested without waiting for a result, so the promise resolves before the
    // server confirms it.
    mAchievementsClient.unlock(achievementId);
    promise.resolve("Unlocked achievement");
  }

  @ReactMethod
  public void incrementAchievement(String achievementId, int numSteps, Promise promise) {
    if (!this.authenticated) {
      promise.reject("Please sign in first", "");
      return;
    }

    // As with unlock, numSteps is passed on as given and the promise resolves at once.
    mAchievementsClient.increment(achievementId, numSteps);
    promise.resolve("Unlocked incremented");
  }

  @ReactMethod
  public void showAchievements(Promise promise) {
    if (!this.authenticated) {
      promise.reject("Please sign in first", "");
      return;
    }

    // Stored before the intent is fetched so the listener can resolve it when the achievements
    // screen closes.
    achievementPromise = promise;
    mAchievementsClient.getAchievementsIntent()
        .addOnSuccessListener(new OnSuccessListener<Intent>() {
          @Override
          public void onSuccess(Intent intent) {
            getCurrentActivity().startActivityForResult(intent, RC_ACHIEVEMENT_UI);
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(@NonNull Exception e) {

          }
        });
  }

  private void onConnected(GoogleSignInAccount googleSignInAccount) {
    Log.i(TAG, "onConnected(): connected to Google APIs");
    this.authenticated = true;

    mPlayersClient = Games.getPlayersClient(getCurrentActivity(), googleSignInAccount);
    mAchievementsClient = Games.getAchievementsClient(getCurrentActivity(), googleSignInAccount);
  }

  private void onDisconnected() {
    Log.i(TAG, "onDisconnected()");
    // With the clients cleared, achievement calls rely on the authenticated check to avoid using
    // them.
    this.authenticated = false;

    mPlayersClient = null;
    mAchievementsClient = null;
  }
}
