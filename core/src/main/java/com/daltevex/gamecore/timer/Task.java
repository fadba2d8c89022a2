/*
 * Defines a unit of work for TaskTimer. TaskTimer writes the package-private timing fields when it
 * schedules a task and reads them to decide when to run it and whether to reschedule it. Each task
 * gets a unique id from a synchronized static counter, and equality and hashing use only that id.
 */
package com.daltevex.gamecore.timer;

import com.badlogic.gdx.utils.Disposable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode(of = "id")
public abstract class Task implements Disposable, Comparable<Task> {

   private static volatile long idGen = 0;

   private static synchronized long generateId() {
      return idGen++;
   }

   private final long id;
   long executeTime;
   float intervalSeconds;
   int repeatCount;
   private boolean canceled = false;
   @Getter
   private boolean scheduled = false;

   public Task() {
      id = generateId();
   }

   public final void execute(long time) {
      if (!canceled) {
         run(time);
      }
   }

   /**
    * Zeroing repeatCount makes TaskTimer dispose the task instead of rescheduling it after its
    * next due step.
    */
   public final void cancel() {
      canceled = true;
      repeatCount = 0;
   }

   final boolean isCanceled() {
      return canceled;
   }

   final void setCanceled(boolean canceled) {
      this.canceled = canceled;
   }

   final void setScheduled(boolean scheduled) {
      this.scheduled = scheduled;
   }

   public abstract void run(long time);

   @Override
   public void dispose() {
      scheduled=false;
      canceled = true;
   }

   @Override
   public int compareTo(Task o) {
      return Long.compare(executeTime, o.executeTime);
   }

}
