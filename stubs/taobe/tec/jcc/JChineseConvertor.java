// Stand-in for taobe.tec.jcc.JChineseConvertor, a traditional-to-simplified Chinese converter
// that is not served: t2s hands on to the served opencc4j (ZhConverterUtil.toSimple).
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class JChineseConvertor {
    private static final JChineseConvertor instance = new JChineseConvertor();

    public static JChineseConvertor getInstance() {
        return instance;
    }

    public String t2s(String text) {
        return ZhConverterUtil.toSimple(text);
    }
}
