// Decides whether a typed query is handled here. Runs in the hidden bridge page as
// run("<query>", function(handle){rh._scriptBridger(handle);}); with bridgerId set before it.
// A news request loads that tag's news (getRecommendList); other text is asked of the robot.
// The handle reports "true" when the query was handled, "false" otherwise.

var NEWS_TAGS = ["推荐", "社会", "体育", "娱乐", "科技", "财经", "文化", "旅行", "游戏", "军事",
    "时尚", "生活", "汽车", "健康", "美食"];

// The tag of a news request ("新闻", "资讯" or "news", with a tag name if one is given), or null.
function newsTag(query) {
    if (query.indexOf("新闻") < 0 && query.indexOf("资讯") < 0 && query.toLowerCase().indexOf("news") < 0) {
        return null;
    }
    for (var i = 0; i < NEWS_TAGS.length; i++) {
        if (query.indexOf(NEWS_TAGS[i]) >= 0) {
            return NEWS_TAGS[i];
        }
    }
    return "推荐";
}

function run(query, cb) {
    var id = bridgerId;
    var text = query ? String(query).replace(/^\s+|\s+$/g, "") : "";
    var handled = false;
    if (text.length > 0) {
        var tag = newsTag(text);
        if (tag != null) {
            rh.getRecommendList({tag: tag, count: 4, drawTag: true});
        } else {
            rh.robot(text);
        }
        handled = true;
    }
    cb(JSON.stringify({bridgerId: id, bridgerResult: handled ? "true" : "false"}));
}
