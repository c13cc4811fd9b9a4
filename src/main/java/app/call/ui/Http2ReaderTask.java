/*
 * Runs a task chosen by type. Types 0 to 2 read a user or an id from the object in
 * preferencesManager and pass it to the Function1 held in id. Type 3, set by the two-argument
 * constructor, drives a frame reader over a connection until the reader stops. Each branch casts
 * the stored objects, so they must match the type.
 */
package app.call.ui;

import app.data.Contact;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Http2ReaderTask implements Function0 {
    public final int type;
    public final Object id;
    public final Object preferencesManager;

    /**
     * Stores the Function1 in id and obj in preferencesManager, the reverse of the parameter
     * order.
     */
    public Http2ReaderTask(int i, Object obj, Function1 function1) {
        this.type = i;
        this.id = function1;
        this.preferencesManager = obj;
    }

    public Http2ReaderTask(V2.o_2 connection, V2.s_2 reader) {
        this.type = 3;
        this.preferencesManager = connection;
        this.id = reader;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                Contact user = ((ContactItem) this.preferencesManager).getUser();
                ((Function1) this.id).invoke(user);
                return unit;
            case 1:
                Integer contactId = ((ContactEntry) this.preferencesManager).contact.getId();
                ((Function1) this.id).invoke(contactId);
                return unit;
            case 2:
                Integer id = ((Contact) this.preferencesManager).getId();
                ((Function1) this.id).invoke(id);
                return unit;
            default:
                V2.o_2 connection = (V2.o_2) this.preferencesManager;
                V2.s_2 reader = (V2.s_2) this.id;
                // reads frames until the stream ends; the connection is then closed with int error codes
                try {
                    // The first read is made with true and must succeed before the loop starts. A
                    // false result becomes an IOException, so it takes the same close path as a
                    // read error.
                    if (!reader.a(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    while (reader.a(false, this)) {}
                } catch (IOException e) {
                    // Every exit calls connection.a with its own codes and then P2.b_2.c on the
                    // reader. A throwable that is not an IOException is rethrown after that.
                    connection.a(2, 2, e);
                    P2.b_2.c(reader);
                    return unit;
                } catch (Throwable e) {
                    connection.a(3, 3, null);
                    P2.b_2.c(reader);
                    throw e;
                }
                connection.a(1, 9, null);
                P2.b_2.c(reader);
                return unit;
        }
    }
}
