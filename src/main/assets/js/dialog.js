// The dialogue script ScriptPager runs in the hidden bridge page. At start it shows the news tags
// as bubbles; a tag bubble loads that tag's news (getRecommendList); state s9 (too few cached news
// for a tag) answers with a message and the other tags; loadMore3 loads more of the current tag.

var TAGS = ["推荐", "社会", "体育", "娱乐", "科技", "财经"];
var NEWS_COUNT = 4;
var currentTag = "推荐";
var halted = false;

function showTags(except) {
    var items = [];
    for (var i = 0; i < TAGS.length; i++) {
        if (TAGS[i] !== except) {
            items.push({text: TAGS[i], tag: TAGS[i], clickListener: "onTagClick"});
        }
    }
    rh.show(items);
}

function loadTag(tag, drawTag) {
    currentTag = tag;
    if (!halted) {
        rh.getRecommendList({tag: tag, count: NEWS_COUNT, drawTag: drawTag});
    }
}

// A tag bubble was tapped.
function onTagClick(cmd) {
    loadTag(cmd.tag, true);
}

var listeners = {onTagClick: onTagClick};

// null starts the dialogue; otherwise {"state":..,"args":"{\"tag\":..,\"drawTag\":..}"}.
function switchState(json) {
    if (json === null) {
        showTags(null);
        return;
    }
    var state = JSON.parse(json);
    var args = {};
    if (state.args) {
        args = typeof state.args === "string" ? JSON.parse(state.args) : state.args;
    }
    if (state.state === "s9") {
        rh.showMessage("「" + args.tag + "」暂时没有更多新闻了，看看别的吧");
        showTags(args.tag);
    }
}

// A bubble with a clickListener was tapped: {text, tag, click, clickListener}.
function runCommand(cmd) {
    var listener = listeners[cmd.clickListener];
    if (listener) {
        listener(cmd);
    }
}

// A news item was opened; the dialogue keeps its state.
function notifyItemClick(query) {
}

function loadMore3() {
    loadTag(currentTag, false);
}

function pauseScript() {
    halted = true;
}

function resumeScript() {
    halted = false;
}
