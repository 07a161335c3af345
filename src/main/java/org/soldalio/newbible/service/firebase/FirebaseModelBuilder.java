/*
 * Converts lists of local entities into the sync models written to Firebase and gives each one a
 * sync time. Every builder applies the same rule: an item whose isUpdateSync flag is set gets the
 * current time, and any other item keeps its stored timeSync. The output keeps the input order.
 */
package org.soldalio.newbible.service.firebase;

import com.annimon.stream.Stream;

import java.util.List;

import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.export.TextSpanSync;
import org.soldalio.newbible.service.firebase.model.DailyVerseSync;
import org.soldalio.newbible.service.firebase.model.FolderSync;
import org.soldalio.newbible.service.firebase.model.NoteSync;
import org.soldalio.newbible.service.firebase.model.StatPageSync;

/**
 * Holds only static builders; being abstract, it cannot be instantiated.
 */
public abstract class FirebaseModelBuilder {
  public static List<DailyVerseSync> buildDailyVerseSync(List<DailyVerse> verses) {
    // Read once before mapping, so every flagged item in one call gets the same timestamp.
    // Example: at 5000 ms, a flagged verse gets 5000, while an unflagged one with timeSync 1000
    // keeps 1000.
    long currentTimeMillis = System.currentTimeMillis();
    return Stream.of(verses)
        .map(item -> {
          long timeSync;
          if (!item.isUpdateSync()) {
            timeSync = item.getTimeSync();
          } else {
            timeSync = currentTimeMillis;
          }
          return new DailyVerseSync(item, timeSync);
        }).toList();
  }

  public static List<FolderSync> buildFolderSync(List<Folder> folders) {
    // One shared timestamp for all flagged folders in this call, as with daily verses.
    long currentTimeMillis = System.currentTimeMillis();
    return Stream.of(folders)
        .map(item -> {
          long timeSync;
          if (!item.isUpdateSync()) {
            timeSync = item.getTimeSync();
          } else {
            timeSync = currentTimeMillis;
          }
          return new FolderSync(item, timeSync);
        }).toList();
  }

  public static List<NoteSync> buildNoteSync(List<Note> notes) {
    // Flagged notes share this timestamp; unflagged notes keep their own timeSync.
    long currentTimeMillis = System.currentTimeMillis();
    return Stream.of(notes)
        .map(item -> {
          long timeSync;
          if (!item.isUpdateSync()) {
            timeSync = item.getTimeSync();
          } else {
            timeSync = currentTimeMillis;
          }
          return new NoteSync(item, timeSync);
        }).toList();
  }

  public static List<StatPageSync> buildStatPageSync(List<StatPage> statPages) {
    // Same stamping rule for statistics pages: flagged pages take this time, others keep theirs.
    long currentTimeMillis = System.currentTimeMillis();
    return Stream.of(statPages)
        .map(item -> {
          long timeSync;
          if (!item.isUpdateSync()) {
            timeSync = item.getTimeSync();
          } else {
            timeSync = currentTimeMillis;
          }
          return new StatPageSync(item, timeSync);
        }).toList();
  }

  public static List<TextSpanSync> buildTextSpanSync(List<TextSpan> textSpans) {
    // Same stamping rule for text spans, with a timestamp shared across the whole list.
    long currentTimeMillis = System.currentTimeMillis();
    return Stream.of(textSpans)
        .map(item -> {
          long timeSync;
          if (!item.isUpdateSync()) {
            timeSync = item.getTimeSync();
          } else {
            timeSync = currentTimeMillis;
          }
          return new TextSpanSync(item, timeSync);
        }).toList();
  }
}
