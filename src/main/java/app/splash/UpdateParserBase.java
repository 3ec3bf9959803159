package app.splash;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Reads the update server's answer into an Update.
 */
public abstract class UpdateParserBase {
    public abstract Update parse(String content);
}
