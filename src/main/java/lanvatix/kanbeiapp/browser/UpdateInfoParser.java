/*
 * Supplies the update description that BrowserActivity passes to UpdateManager.checkUpdate. parse
 * builds an Update from fixed values, whatever content it receives: notes, version code 2, name,
 * download location, an update-now flag and an MD5 value.
 */
package lanvatix.kanbeiapp.browser;

import app.splash.UpdateParserBase;
import app.splash.UpdateHelper;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * 更新信息解析器
 */
class UpdateInfoParser extends UpdateParserBase
{
	public UpdateInfoParser()
	{
	}

	@Override
	public Update parse(String content)
	{
		Update result = new Update();
		UpdateHelper.setUpdateContent(result, "1.修复BUG\n2.增强系统稳定性");
		UpdateHelper.setVersionCode(result, 2);
		UpdateHelper.setDownloadUrl(result, "https://www.update-server.example/browser/updata/browser.apk");
		UpdateHelper.setVersionName(result, "V1.1");
		UpdateHelper.setUpdateNow(result, true);
		UpdateHelper.setMd5(result, "080D5479FCCD5152A9BAAAC7BBCD0A5C");

		return result;
	}
}
