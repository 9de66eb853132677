/*
 * Listens to the accelerometer and calls every registered listener whenever total acceleration
 * exceeds twice Earth gravity. The constructor already starts listening, and stop and start can
 * toggle it later. There is no debounce, so every strong reading fires again.
 */
package com.android.shengame.zsg185.ShakeDetector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

//摇一摇检测：加速度明显超过重力时通知监听者
public class ShakeDetector implements SensorEventListener {
	//超过重力多少倍算作摇动
	private static final float SHAKE_THRESHOLD = 2.0f;

	private final SensorManager mSensorManager;
	private final List<OnShakeListener> mListeners = new ArrayList<OnShakeListener>();

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeDetector(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void registerOnShakeListener(OnShakeListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without an accelerometer gets no registration, so it never reports a shake.
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude is expressed in units of g. A reading of (30, 5, 9.8) gives about 31.95 /
		// 9.81 ≈ 3.26 and fires; (0.5, 0.5, 9.8) gives about 1.00 and does not.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (g > SHAKE_THRESHOLD) {
			for (OnShakeListener listener : mListeners) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
