/*
 * Watches registered threads from a background thread and runs a callback once a thread is found
 * no longer alive. The constructor starts the inner watcher thread, registers the watcher itself
 * and publishes it through ContextManager. After that, add and remove delegate to the watcher, and
 * dispose interrupts it. The watcher checks its shared map under that map's lock every half
 * second, so other threads may register or unregister at any time.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.utils.Executor;
import com.daltevex.gamecore.utils.LoggerUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultThreadsWatcherService implements ThreadsWatcherService {

   private final Logger log;
   private final ThreadsWatcher threadsWatcher;

   public DefaultThreadsWatcherService() {
      this(LoggerUtil.getDefaultLogger());
   }

   public DefaultThreadsWatcherService(Logger log) {
      this.log = log;
      threadsWatcher = new ThreadsWatcher();
      threadsWatcher.start();
      // The watcher watches itself, with a callback that exits the process with status 22.
      threadsWatcher.add(threadsWatcher, () -> System.exit(22));
      ContextManager.setContext(threadsWatcher);
   }

   @Override
   public void add(Thread thread, Executor executor) {
      threadsWatcher.add(thread, executor);
   }

   @Override
   public void remove(Thread thread) {
      threadsWatcher.remove(thread);
   }

   @Override
   public void dispose() {
      threadsWatcher.interrupt();
   }

   private class ThreadsWatcher extends Thread {
      /**
       * Maps each watched thread to the callback to run when it dies; every access holds this
       * map's lock.
       */
      private final Map<Thread, Executor> threads = new HashMap<>();

      private ThreadsWatcher () {
         setName("ThreadsWatcher-" + getId());
      }

      public void add(Thread thread, Executor executor) {
         synchronized (threads) {
            log.info("Start watching \"" + thread.getName() + "\"");
            threads.put(thread, executor);
         }
      }

      public void remove(Thread thread) {
         synchronized (threads) {
            log.info("Stop watching \"" + thread.getName() + "\"");
            threads.remove(thread);
         }
      }

      @Override
      public void run() {
         log.info("Starting ThreadsWatcher");
         while (!isInterrupted()) {
            synchronized (threads) {
               // Dead threads are collected first and removed afterwards, because removing entries
               // while iterating the key set would throw ConcurrentModificationException.
               Set<Thread> dead = new HashSet<>();
               for (Thread thread : threads.keySet()) {
                  if (!thread.isAlive()) {
                     log.info("Thread \"" + thread.getName() + "\" is dead");
                     dead.add(thread);
                  }
               }

               // Callbacks run on the watcher thread with the lock still held, so a slow callback
               // delays polling and blocks add or remove calls from other threads.
               dead.forEach((thread) -> {
                  Executor ex = threads.remove(thread);
                  ex.execute();
               });
            }

            try {
               Thread.sleep(500);
            }
            catch (InterruptedException e) {
               // keep the interrupt flag so the loop can stop
               interrupt();
            }
         }

         log.info("Stopping ThreadsWatcher");
         synchronized (threads) {
            // Registrations left at shutdown are dropped, and their callbacks never run.
            threads.clear();
         }
      }
   }
}
