/*
 * Full-screen dialog that plays one VideoSource and reports its status to VideoObserver instances.
 * openVideo stores the source and observers as arguments and shows the dialog only while the
 * static showing flag is clear. onCreateView reads them back and either builds and starts a player
 * or shows an error. Back presses and exit requests shut the player down with a callback rather
 * than closing at once, and onDismiss clears the flag and sends observers a final status.
 */
package com.syrino.android.features.media.video.screens;

import app.dispatch.SwitchCallback;

import app.dispatch2.MiscAction;

import app.billing.EmailShareDialog;

import app.video.dialog.VideoDialogAction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.features.media.video.observers.VideoObserver;
import com.syrino.android.features.media.video.players.BasePlayer;
import com.syrino.android.features.media.video.players.PlayerFactory;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class VideoDialog extends MBDialog implements PlayerListener {
  /**
   * Set by openVideo and cleared in onDismiss, so further openVideo calls return null until the
   * open dialog is dismissed.
   */
  public static volatile boolean showing = false;

  public static boolean isShowing() {
    return showing;
  }

  public View rootView;
  public BasePlayer player;
  public List<VideoObserver> observers;

  /**
   * The observers go into the Bundle as a Serializable, so each must be serializable when the
   * arguments are saved.
   */
  public static VideoDialog openVideo(VideoSource source,
                                      ArrayList<VideoObserver> observers) {
    VideoDialog dialog = new VideoDialog();

    Bundle args = new Bundle();
    args.putSerializable("argument_source", source);
    args.putSerializable("argument_observers", observers);
    dialog.setArguments(args);

    if (!showing) {
      showing = true;
      FragmentNavigator.showDialog(dialog);
      return dialog;
    } else {
      return null;
    }
  }

  public VideoStatus getVideoStatus() {
    return this.player.getStatus();
  }

  public boolean hasVideoStatus() {
    return this.player != null && this.player.getStatus() != null;
  }

  public boolean isPipSupported() {
    return this.player != null && this.player.isPipSupported();
  }

  @Override
  public void onBackPressed() {
    Timber.d("On Back Pressed");
    ViewHelper.showSystemUi(this.rootView);
    if (this.player != null) {
      this.player.shutdownPlayer(new VideoDialogAction(this, 3));
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setStyle(0, R.style.FullScreenVideoDialog);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @NonNull ViewGroup container,
                           @NonNull Bundle icicle) {

    // A null source shows a bad-state error, an unsupported type shows the play error, and only a
    // supported source gets a player; in the other cases player stays null.
    VideoSource playerSource = getArgumentSafe("argument_source", null);
    this.observers = getArgumentSafe("argument_observers", new ArrayList<>());

    this.rootView = inflater.inflate(R.layout.dialog_video, container, false);
    this.mUnbinder = ButterKnife.bind(this, this.rootView);

    ViewHelper.setOnClickToViews(new EmailShareDialog(this, 1), this.rootView);

    if(playerSource == null) {
      DialogUtil.showError(CommandError.badApplicationState(), new VideoDialogAction(this, 1));
    }

    if (playerSource != null && playerSource.isTypeSupported()) {
      this.player = PlayerFactory.createPlayer(this, this, playerSource, this);

      // The root view is attached before initializePlayer starts playback.
      this.player.attachRootView(rootView);
      // Playback starts at the source's cue position.
      this.player.initializePlayer(playerSource.getCuePosition(),
          new MiscAction(4),
          new SwitchCallback(this, 2));
    } else if (playerSource != null) {
      DialogUtil.showError(R.string.video_play_error,
          new VideoDialogAction(this, 2));
    }

    return this.rootView;
  }

  @Override
  public void onDestroy() {
    Timber.d("On Destroy");
    super.onDestroy();
    if (this.player != null) {
      this.player.destroyPlayer();
    }
  }

  @Override
  public void onDismiss(@NotNull DialogInterface dialog) {
    Timber.d("On Dismiss");
    super.onDismiss(dialog);
    // Cleared here so openVideo can open a new dialog once this one is dismissed.
    showing = false;

    for (VideoObserver observer : observers) {
      // With no player or a null status, observers get no final update.
      VideoStatus status = player != null ? player.getStatus() : null;
      if (status != null) {
        observer.update(this, status);
      }
    }
  }

  @Override
  public void onPictureInPictureModeChanged(boolean inPip) {
    super.onPictureInPictureModeChanged(inPip);
    // Unlike onBackPressed, this method and onRequestExit call the player with no null check, so
    // they rely on a player having been created.
    this.player.onPictureInPictureModeChanged(inPip);
  }

  @Override
  public void onRequestExit() {
    Timber.d("Video Player Exit Requested");
    this.player.shutdownPlayer(new VideoDialogAction(this, 0));
  }

  /**
   * Video status update. Passes the current status to every observer and hides the
   * system UI once the player reports state 10.
   */
  @Override
  public void onStatusUpdate() {
    for (VideoObserver observer : observers) {
      VideoStatus status = player.getStatus();
      if (status != null) {
        observer.update(this, status);
      }
    }

    // hasVideoStatus checks both the player and its status before getState is read.
    if (this.hasVideoStatus() && this.player.getStatus().getState() == 10) {
      ViewHelper.hideSystemUi(this.rootView);
    }
  }

  // Lets callbacks run the dialog's default back handling.
  public static void callSuperOnBackPressed(VideoDialog dialog) {
    // Static bridge to the private superOnBackPressed, which calls the inherited onBackPressed and
    // so skips the player shutdown in the override above.
    dialog.superOnBackPressed();
  }

  private void superOnBackPressed() {
    super.onBackPressed();
  }
}
