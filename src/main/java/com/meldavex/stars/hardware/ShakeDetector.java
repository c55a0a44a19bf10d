/*
 * Reports a shake from accelerometer events. Each event is classed as accelerating or not and
 * appended to a time-ordered linked queue that drops samples older than half a second. Once the
 * queue spans a quarter second and about three quarters of it is accelerating, the queue is
 * emptied and the listener called, so one motion is reported once. Queue nodes cycle through a
 * free list rather than being allocated per event.
 */
package com.meldavex.stars.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
  private SensorManager sensorManager;
  private Sensor sensor;
  private final Listener listener;
  private final SampleQueue samples = new SampleQueue();

  public ShakeDetector(Listener listener) {
    this.listener = listener;
  }

  /**
   * Registers only once: while a sensor is held, later calls do nothing. The return reads the
   * field, so it is true after a fresh registration or when already started, and false when the
   * device has no accelerometer.
   */
  public boolean start(SensorManager sensorManager) {
    if (sensor == null) {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor != null) {
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
      }
    }
    return sensor != null;
  }

  public void stop() {
    if (sensor != null) {
      sensorManager.unregisterListener(this, sensor);
      sensorManager = null;
      sensor = null;
    }

  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean accelerating = accelerating(event);
    long timestamp = event.timestamp;
    samples.add(timestamp, accelerating);
    if (samples.isShaking()) {
      samples.clear();
      listener.onShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  private static final int SAMPLE_LIMIT = 13;
  /**
   * Compares the squared magnitude with 13 squared, 169, so no square root is needed; readings are
   * in m/s², so a device at rest, near 9.8, does not count as accelerating.
   */
  private boolean accelerating(SensorEvent event) {
    float ax = event.values[0];
    float ay = event.values[1];
    float az = event.values[2];
    return ax * ax + ay * ay + az * az > SAMPLE_LIMIT * SAMPLE_LIMIT;
  }

  static class Sample {
    long timestamp;
    boolean aboveThreshold;
    Sample next;
  }

  static class SamplePool {
    private Sample head;

    Sample obtain() {
      Sample result = head;
      if (result == null) {
        result = new Sample();
      } else {
        head = result.next;
      }
      return result;
    }

    void recycle(Sample sample) {
      sample.next = head;
      head = sample;
    }
  }

  static class SampleQueue {

      // accelerating duration
      private static final long MIN_SPAN_NANOS = 250 * 1000000L;

      // at least 4 samples
      private static final int MIN_COUNT = 4;

      private static final long WINDOW_NANOS = 500 * 1000000L;
    private Sample tail;
    private Sample head;
    private int size;

    private final SamplePool pool = new SamplePool();
    private int shakeCount;

    void add(long timestamp, boolean isAccelerating) {
      // Purge samples that proceed window.
      purge(timestamp - WINDOW_NANOS);

      // Add the sample to the queue.
      Sample sample = pool.obtain();
      sample.timestamp = timestamp;
      sample.aboveThreshold = isAccelerating;
      sample.next = null;
      if (tail != null) {
        tail.next = sample;
      }
      tail = sample;
      if (head == null) {
        head = tail;
      }
      size++;
      if (isAccelerating) {
        shakeCount++;
      }
    }

    void clear() {
      while (head != null) {
        Sample removed = head;
        head = removed.next;
        pool.recycle(removed);
      }
      tail = null;
      size = 0;
      shakeCount = 0;
    }

    /**
     * Purges samples with timestamps older than cutoff.
     */
    void purge(long cutoff) {
      // Timestamps are event nanoseconds. Purging stops once fewer than MIN_COUNT samples are
      // left, so up to three samples stay in the queue however old they are.
      while (size >= MIN_COUNT && head != null && cutoff - head.timestamp > 0) {
        // Remove sample.
        Sample removed = head;
        if (removed.aboveThreshold) {
          shakeCount--;
        }
        size--;
        head = removed.next;
        if (head == null) {
          tail = null;
        }
        pool.recycle(removed);
      }
    }

    /**
     * Copies the samples into a list, with the oldest sample first.
     */
    List<Sample> toList() {
      // The list holds the queue's own nodes, which clear and purge later hand back to the pool
      // for reuse.
      List<Sample> list = new ArrayList<>();
      for (Sample s = head; s != null; s = s.next) {
        list.add(s);
      }
      return list;
    }

    boolean isShaking() {
      // Needs the oldest-to-newest span to reach MIN_SPAN_NANOS and at least size/2 + size/4
      // accelerating samples in integer division; for 8 samples that is 4 + 2 = 6, for 10 it is 5
      // + 2 = 7.
      return tail != null
          && head != null
          && tail.timestamp - head.timestamp >= MIN_SPAN_NANOS
          && shakeCount >= (size >> 1) + (size >> 2);
    }
  }

  public interface Listener {
    void onShake();
  }
}
