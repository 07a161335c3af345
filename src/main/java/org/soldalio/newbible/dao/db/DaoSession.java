/*
 * Holds one DAO per entity for a single session over a shared database. The constructor copies
 * each DAO's config from the master's map, gives the copy its own identity scope, builds the DAO
 * on it, and registers it by entity class so the base session can route generic calls. Because
 * configs are cloned, each session keeps a separate entity cache, and clear empties all ten caches
 * without touching stored rows. The getters return the same DAO instances for the whole life of
 * the session.
 */
package org.soldalio.newbible.dao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.dao.model.PlanChapterDay;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; their identity scopes are what clear() empties.
     */
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig textDaoConfig;
    private final DaoConfig textSpanDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig statPageDaoConfig;
    private final DaoConfig dailyVerseDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig planDayDaoConfig;
    private final DaoConfig planChapterDayDaoConfig;

    /**
     * Built once in the constructor and never replaced, so each getter always returns the same
     * instance.
     */
    private final ChapterDao chapterDao;
    private final TextDao textDao;
    private final TextSpanDao textSpanDao;
    private final NoteDao noteDao;
    private final FolderDao folderDao;
    private final StatPageDao statPageDao;
    private final DailyVerseDao dailyVerseDao;
    private final PlanDao planDao;
    private final PlanDayDao planDayDao;
    private final PlanChapterDayDao planChapterDayDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so initIdentityScope gives only this
        // session its own cache; a DAO class missing from the map makes get return null and this
        // line throw.
        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        // The type decides caching: Session keeps loaded entities by key, while None keeps none,
        // so every load builds a new object.
        chapterDaoConfig.initIdentityScope(type);

        textDaoConfig = daoConfigMap.get(TextDao.class).clone();
        textDaoConfig.initIdentityScope(type);

        textSpanDaoConfig = daoConfigMap.get(TextSpanDao.class).clone();
        textSpanDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        statPageDaoConfig = daoConfigMap.get(StatPageDao.class).clone();
        statPageDaoConfig.initIdentityScope(type);

        dailyVerseDaoConfig = daoConfigMap.get(DailyVerseDao.class).clone();
        dailyVerseDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        planDayDaoConfig = daoConfigMap.get(PlanDayDao.class).clone();
        planDayDaoConfig.initIdentityScope(type);

        planChapterDayDaoConfig = daoConfigMap.get(PlanChapterDayDao.class).clone();
        planChapterDayDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, and each is handed this session so it
        // stays tied to it.
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        textDao = new TextDao(textDaoConfig, this);
        textSpanDao = new TextSpanDao(textSpanDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        statPageDao = new StatPageDao(statPageDaoConfig, this);
        dailyVerseDao = new DailyVerseDao(dailyVerseDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        planDayDao = new PlanDayDao(planDayDaoConfig, this);
        planChapterDayDao = new PlanChapterDayDao(planChapterDayDaoConfig, this);

        // Registering by entity class lets base-session calls such as insert(entity) find the
        // right DAO from the object's class.
        registerDao(Chapter.class, chapterDao);
        registerDao(Text.class, textDao);
        registerDao(TextSpan.class, textSpanDao);
        registerDao(Note.class, noteDao);
        registerDao(Folder.class, folderDao);
        registerDao(StatPage.class, statPageDao);
        registerDao(DailyVerse.class, dailyVerseDao);
        registerDao(Plan.class, planDao);
        registerDao(PlanDay.class, planDayDao);
        registerDao(PlanChapterDay.class, planChapterDayDao);
    }
    
    /**
     * Only in-memory caches are emptied; stored rows remain, and entities loaded afterwards are
     * new objects, not the ones held before.
     */
    public void clear() {
        chapterDaoConfig.clearIdentityScope();
        textDaoConfig.clearIdentityScope();
        textSpanDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        statPageDaoConfig.clearIdentityScope();
        dailyVerseDaoConfig.clearIdentityScope();
        planDaoConfig.clearIdentityScope();
        planDayDaoConfig.clearIdentityScope();
        planChapterDayDaoConfig.clearIdentityScope();
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public TextDao getTextDao() {
        return textDao;
    }

    public TextSpanDao getTextSpanDao() {
        return textSpanDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public StatPageDao getStatPageDao() {
        return statPageDao;
    }

    public DailyVerseDao getDailyVerseDao() {
        return dailyVerseDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PlanDayDao getPlanDayDao() {
        return planDayDao;
    }

    public PlanChapterDayDao getPlanChapterDayDao() {
        return planChapterDayDao;
    }

}
