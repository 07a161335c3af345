/*
 * Stores the current user's data sections (notes, favorites, daily_verses, folders, plans,
 * statistics, text_span) in the Firebase Realtime Database and reads them back. Every section
 * lives at appId/section/uid. getBaseRef builds that path for each read and write, and
 * clearUserData deletes the same seven nodes. Each save method replaces a whole section with a
 * single setValue, mostly after turning local entities into sync models through
 * FirebaseModelBuilder. Each getAll method returns an Observable that reads its section once and
 * re-keys the children into a map by id. UserSettings must hold an app id and a non-null user
 * before any static call.
 */
package org.soldalio.newbible.service.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.export.PlanExportSimple;
import org.soldalio.newbible.model.export.TextSpanSync;
import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.firebase.model.DailyVerseSync;
import org.soldalio.newbible.service.firebase.model.FolderSync;
import org.soldalio.newbible.service.firebase.model.NoteSync;
import org.soldalio.newbible.service.firebase.model.StatPageSync;
import org.soldalio.newbible.util.UserSettings;

public class FirebaseAppDatabase {
  /**
   * Only getCurrentUser uses this field; the static methods take the user from UserSettings
   * instead.
   */
  private FirebaseAuth firebaseAuth;

  public FirebaseAppDatabase() {
    this.firebaseAuth = FirebaseAuth.getInstance();
  }

  /**
   * Issues one removeValue per section and ignores the returned tasks, so it returns before the
   * deletions finish. A null user from UserSettings makes the uid lookup throw a
   * NullPointerException.
   */
  public static void clearUserData() {
    DatabaseReference database = FirebaseDatabase.getInstance().getReference()
        .child(UserSettings.getInstance().getAppId());
    String userId = UserSettings.getInstance().getUser().getUid();
    deleteUserField(database, userId, "notes");
    deleteUserField(database, userId, "favorites");
    deleteUserField(database, userId, "daily_verses");
    deleteUserField(database, userId, "folders");
    deleteUserField(database, userId, "plans");
    deleteUserField(database, userId, "statistics");
    deleteUserField(database, userId, "text_span");
  }

  private static void deleteUserField(DatabaseReference database,
      String userId, String fieldName) {
    database.child(fieldName)
        .child(userId).removeValue();
  }

  /**
   * The read runs inside Observable.create, so each subscription starts a fresh read rather than
   * sharing one result.
   */
  public static Observable<Map<Long, DailyVerseSync>> getAllDailyVersesObservable() {
    // The listener reads one snapshot and is then removed; the emitter completes right after it,
    // or ends with the error of a cancelled read. An absent node yields an empty map.
    return Observable.<Map<Long, DailyVerseSync>>create(subscriber -> {
      getBaseRef("daily_verses").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Map<Long, DailyVerseSync> dailyVersesRemote = new HashMap<>();
          for (DataSnapshot data : dataSnapshot.getChildren()) {
            DailyVerseSync dailyVerse = data.getValue(DailyVerseSync.class);
            // Keys come from the stored server id, not the child key, so two children with the
            // same id collapse into one entry and the one read later wins.
            dailyVersesRemote.put(dailyVerse.getServerId(), dailyVerse);
          }
          if (subscriber != null) {
            subscriber.onNext(dailyVersesRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }

  /**
   * A null list leaves the remote section untouched, but an empty list still overwrites it.
   * setValue replaces the whole node, so remote entries missing from the list are dropped.
   */
  public static void saveDailyVerses(List<DailyVerse> dailyVerses) {
    if (dailyVerses == null) {
      return;
    }
    // Firebase stores the list as index-keyed children (0, 1, 2…); the read re-keys them by server
    // id.
    getBaseRef("daily_verses")
        .setValue(FirebaseModelBuilder.buildDailyVerseSync(dailyVerses));
  }

  //region folders
  public static Observable<Map<Long, FolderSync>> getAllFoldersObservable() {
    // Same single-read pattern as the daily verses read: one snapshot, one map emission, then
    // completion, or an error if the read is cancelled.
    return Observable.<Map<Long, FolderSync>>create(subscriber -> {
      getBaseRef("folders").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Map<Long, FolderSync> foldersRemote = new HashMap<>();
          for (DataSnapshot data : dataSnapshot.getChildren()) {
            FolderSync folder = data.getValue(FolderSync.class);
            // Duplicate server ids overwrite each other here, leaving one folder per id.
            foldersRemote.put(folder.getServerId(), folder);
          }
          if (subscriber != null) {
            subscriber.onNext(foldersRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }

  /**
   * A null list skips the write; any other list, empty included, replaces the whole folders
   * section.
   */
  public static void saveFolders(List<Folder> folders) {
    if (folders == null) {
      return;
    }
    getBaseRef("folders")
        .setValue(FirebaseModelBuilder.buildFolderSync(folders));
  }
  //endregion

  //region notes
  public static Observable<Map<Long, NoteSync>> getAllNotesObservable() {
    return Observable.<Map<Long, NoteSync>>create(subscriber -> {
      getBaseRef("notes").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Map<Long, NoteSync> notesRemote = new HashMap<>();
          for (DataSnapshot data : dataSnapshot.getChildren()) {
            NoteSync note = data.getValue(NoteSync.class);
            // Keyed by server id, so duplicate ids keep only the note read last.
            notesRemote.put(note.getServerId(), note);
          }
          if (subscriber != null) {
            subscriber.onNext(notesRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }

  /**
   * A null list skips the write; otherwise the stamped notes replace the whole section.
   */
  public static void saveNotes(List<Note> notes) {
    if (notes == null) {
      return;
    }
    getBaseRef("notes")
        .setValue(FirebaseModelBuilder.buildNoteSync(notes));
  }
  //endregion

  //region plans
  public static Observable<Map<Long, PlanExportSimple>> getAllPlanExportObservable() {

    // Unlike the other reads, the map is only built when the emitter is present, and plans are
    // keyed by getId instead of a server id.
    return Observable.<Map<Long, PlanExportSimple>>create(subscriber -> {
      getBaseRef("plans").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          if (subscriber != null) {
            Map<Long, PlanExportSimple> plansRemote = new HashMap<>();
            for (DataSnapshot data : dataSnapshot.getChildren()) {
              PlanExportSimple plan = data.getValue(PlanExportSimple.class);
              plansRemote.put(plan.getId(), plan);
            }
            subscriber.onNext(plansRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }
  //endregion

  public static void savePlanExport(List<PlanExportSimple> plans) {
    // Unlike the other saves, null is not skipped: it writes an empty list, so the remote plans
    // are overwritten. Plans are stored as given, with no builder and no sync-time stamping.
    getBaseRef("plans")
        .setValue(plans != null ? plans : new ArrayList<>());
  }

  //region favoritesList/TextSync
  public static Observable<Map<Long, TextSync>> getAllTextSyncObservable() {
    return Observable.<Map<Long, TextSync>>create(subscriber -> {
      getBaseRef("favorites").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Map<Long, TextSync> favoritesRemote = new HashMap<>();
          for (DataSnapshot data : dataSnapshot.getChildren()) {
            TextSync textSync = data.getValue(TextSync.class);
            // Favorites are keyed by getId, so entries sharing an id keep only the last one read.
            favoritesRemote.put(textSync.getId(), textSync);
          }
          if (subscriber != null) {
            subscriber.onNext(favoritesRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }

  public static void saveTextSync(List<TextSync> textSyncs) {
    if (textSyncs == null) {
      return;
    }
    // The list is written as given; favorites get no sync-time stamping, unlike the lists passed
    // through FirebaseModelBuilder.
    getBaseRef("favorites")
        .setValue(textSyncs);
  }
  //endregion

  //region statistics
  public static Observable<Map<Integer, StatPageSync>> getAllStatisticsObservable() {
    // Statistics are keyed by Integer page number, unlike the Long ids of the other sections.
    return Observable.<Map<Integer, StatPageSync>>create(subscriber -> {
      getBaseRef("statistics").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Map<Integer, StatPageSync> statisticsRemote = new HashMap<>();
          for (DataSnapshot data : dataSnapshot.getChildren()) {
            StatPageSync statPage = data.getValue(StatPageSync.class);
            // Two stored entries for the same page collapse into one map entry, the later one
            // winning.
            statisticsRemote.put(statPage.getPage(), statPage);
          }
          if (subscriber != null) {
            subscriber.onNext(statisticsRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }

  /**
   * A null list skips the write; otherwise the stamped pages replace the whole statistics section.
   */
  public static void saveStatistics(List<StatPage> statPages) {
    if (statPages == null) {
      return;
    }
    getBaseRef("statistics")
        .setValue(FirebaseModelBuilder.buildStatPageSync(statPages));
  }
  //endregion

  //region textSpans/markers
  public static Observable<Map<Long, TextSpanSync>> getAllTextSpanObservable() {
    return Observable.<Map<Long, TextSpanSync>>create(subscriber -> {
      getBaseRef("text_span").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Map<Long, TextSpanSync> textSpansRemote = new HashMap<>();
          for (DataSnapshot data : dataSnapshot.getChildren()) {
            TextSpanSync textSpan = data.getValue(TextSpanSync.class);
            // Keyed by server id, so duplicate ids leave a single span per id.
            textSpansRemote.put(textSpan.getServerId(), textSpan);
          }
          if (subscriber != null) {
            subscriber.onNext(textSpansRemote);
            subscriber.onComplete();
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
          subscriber.onError(databaseError.toException());
        }
      });

    });
  }

  /**
   * A null list skips the write; otherwise the stamped spans replace the whole text_span section.
   */
  public static void saveTextSpanList(List<TextSpan> textSpanList) {
    if (textSpanList == null) {
      return;
    }
    getBaseRef("text_span")
        .setValue(FirebaseModelBuilder.buildTextSpanSync(textSpanList));
  }
  //endregion

  // Node of the current user inside the given section of this app's data.
  private static DatabaseReference getBaseRef(String childName) {
    // Resolved on every call, so a change of app id or user in UserSettings applies to the next
    // read or write. A null user throws a NullPointerException here.
    return FirebaseDatabase.getInstance().getReference().child(UserSettings.getInstance().getAppId()).child(childName)
        .child(UserSettings.getInstance().getUser().getUid());
  }

  /**
   * Reads FirebaseAuth's signed-in user, which is null when nobody is signed in and need not match
   * the user in UserSettings that the static methods use.
   */
  public FirebaseUser getCurrentUser() {
    return firebaseAuth.getCurrentUser();
  }
}
