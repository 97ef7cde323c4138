/*
 * Shuts the music service down in this order: it unregisters the headset receiver and stops and
 * releases the player if one exists. Next it clears the static instance, drops foreground status
 * along with its notification and stops the service. Last, it notifies both close listeners so
 * open screens can close.
 */
package com.zendezo.musicplayer;

class ServiceStopTask implements Runnable {

    final MusicService service;

    ServiceStopTask(MusicService ms) {
        service = ms;
    }

    @Override
    public void run() {
        service.unregisterReceiver(service.headsetReceiver);

        if(service.mediaPlayer != null){
            service.mediaPlayer.stop();
            service.mediaPlayer.release();
        }

        MusicService.instance = null;
        service.stopForeground(true);
        service.stopSelf();

        if (service.primaryCloseListener != null) {
            service.primaryCloseListener.onPlayerClosed();
        }
        if (service.secondaryCloseListener != null) {
            service.secondaryCloseListener.onPlayerClosed();
        }
    }
}
