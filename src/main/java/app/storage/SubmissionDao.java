/*
 * Declares Room operations on the submission table: listing every row, a one-row uid lookup
 * matched with LIKE, an insert that replaces on conflict, and a delete of one Submission.
 */
package app.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

@Dao
public interface SubmissionDao {

    @Query("SELECT * FROM submission")
    List<Submission> getAll();

    @Query("SELECT * FROM submission WHERE uid LIKE :uid LIMIT 1")
    Submission findByUid(String uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Submission submission);

    @Delete
    void delete(Submission submission);

}
